/*
 * Parses a reply's info array into a list of Article objects; unlike the single-result responses
 * it keeps no first element.
 */
package com.selsalia.app.procotol;

import com.selsalia.app.bean.Article;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class ArticleResponse extends ResponseMessage {
	private List<Article> results;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		// With no info key, results stays null, so callers must check getResults before using it.
		if (obj != null && obj.containsKey("info")) {
			String infos = obj.get("info").toString();
			if (null != infos) {
				setResults(BaseJson.parser(new TypeToken<List<Article>>(){}, infos));
			}
		}
	}

	public List<Article> getResults() {
		return results;
	}

	public void setResults(List<Article> results) {
		this.results = results;
	}

	
	
	
}
