#!/usr/bin/env python3
# Pins every resource that src/main/res defines to its id in the committed R.java:
# writes res/values/public.xml, and res/values/ids.xml with each R.id that the code or res/ names.
import os, re, sys, glob
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, 'src/main/res')
RJAVA = os.path.join(ROOT, 'src/main/java/com/selsalia/app/custom/R.java')

r = {}
cls = None
for line in open(RJAVA, encoding='utf-8'):
	m = re.match(r'\s*public static final class (\w+)', line)
	if m:
		cls = m.group(1)
		continue
	m = re.match(r'\s*public static final int (\w+) = (-?\d+|0x[0-9a-fA-F]+);', line)
	if m and cls != 'styleable':
		r[(cls, m.group(1))] = int(m.group(2), 0)

VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'array': 'array',
	'string-array': 'array', 'integer-array': 'array', 'bool': 'bool', 'integer': 'integer', 'attr': 'attr',
	'plurals': 'plurals', 'drawable': 'drawable', 'fraction': 'fraction'}
defined = set()
ids = set()
for d in sorted(os.listdir(RES)):
	base = d.split('-')[0]
	for f in sorted(glob.glob(os.path.join(RES, d, '*'))):
		name = os.path.basename(f)
		if base == 'values':
			if name in ('public.xml', 'ids.xml'):
				continue
			root = ET.parse(f).getroot()
			for el in root:
				t = el.tag if el.tag != 'item' else el.get('type')
				if el.tag == 'declare-styleable':
					for a in el.findall('attr'):
						if a.get('format') or len(a):
							if not a.get('name').startswith('android:'):
								defined.add(('attr', a.get('name')))
					continue
				t = VALUE_TAGS.get(t, t)
				if t == 'id':
					ids.add(el.get('name'))
				elif t:
					defined.add((t, el.get('name')))
		else:
			defined.add((base, name.split('.')[0]))
		if f.endswith('.xml'):
			ids.update(re.findall(r'@\+id/(\w+)', open(f, encoding='utf-8').read()))

for src in ('src/main/java', 'stubs/sdk'):
	for dp, dn, fn in os.walk(os.path.join(ROOT, src)):
		for n in fn:
			if n.endswith('.java') and n != 'R.java':
				ids.update(re.findall(r'R\.id\.(\w+)', open(os.path.join(dp, n), encoding='utf-8', errors='ignore').read()))

missing = []
ids_out = []
for i in sorted(ids):
	if ('id', i) in r:
		ids_out.append(i)
	else:
		missing.append(('id', i))
pub = []
for t, n in sorted(defined):
	key = (t, n.replace('.', '_'))
	if key in r:
		pub.append('\t<public type="%s" name="%s" id="0x%08x" />' % (t, n, r[key]))
	else:
		missing.append((t, n))
for i in ids_out:
	pub.append('\t<public type="id" name="%s" id="0x%08x" />' % (i, r[('id', i)]))

with open(os.path.join(RES, 'values/ids.xml'), 'w') as o:
	o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
	for i in ids_out:
		o.write('\t<item type="id" name="%s" />\n' % i)
	o.write('</resources>\n')
with open(os.path.join(RES, 'values/public.xml'), 'w') as o:
	o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(pub) + '\n</resources>\n')
for t, n in missing:
	print('not in R.java (gets an unpinned id): %s/%s' % (t, n), file=sys.stderr)
print('pinned %d resources, %d ids' % (len(pub) - len(ids_out), len(ids_out)))
