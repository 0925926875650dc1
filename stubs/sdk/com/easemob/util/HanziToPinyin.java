// Stand-in for the Easemob chat SDK 2.x HanziToPinyin (com.easemob.util.HanziToPinyin): splits a text into
// tokens; each Chinese character becomes one token whose target is its pinyin (from pinyin4j, upper case, no
// tone), each run of other characters one token whose target is the run itself.
package com.easemob.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

public class HanziToPinyin {
	private static final HanziToPinyin INSTANCE = new HanziToPinyin();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public static class Token {
		public static final int LATIN = 1;
		public static final int PINYIN = 2;
		public int type;
		public String source;
		public String target;

		Token(int type, String source, String target) {
			this.type = type;
			this.source = source;
			this.target = target;
		}
	}

	private HanziToPinyin() {
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static HanziToPinyin getInstance() {
		return INSTANCE;
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		StringBuilder run = new StringBuilder();
		for (char c : input.toCharArray()) {
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// the format above is a valid combination
			}
			if (pinyin == null || pinyin.length == 0) {
				run.append(c);
				continue;
			}
			if (run.length() > 0) {
				tokens.add(new Token(Token.LATIN, run.toString(), run.toString()));
				run.setLength(0);
			}
			tokens.add(new Token(Token.PINYIN, String.valueOf(c), pinyin[0]));
		}
		if (run.length() > 0) {
			tokens.add(new Token(Token.LATIN, run.toString(), run.toString()));
		}
		return tokens;
	}
}
