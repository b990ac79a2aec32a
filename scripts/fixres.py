#!/usr/bin/env python3
"""Rewrites an AAR's res/ in place into what Debian's aapt (version 1, API 29 framework) reads."""
import os, re, shutil, sys

res = sys.argv[1]
if not os.path.isdir(res):
    sys.exit(0)

# Folders for API 30 and later name attributes that framework-res.apk (API 29) lacks.
for d in os.listdir(res):
    m = re.search(r'-v(\d+)(-|$)', d)
    if m and int(m.group(1)) >= 30:
        shutil.rmtree(os.path.join(res, d))

macros = {}
files = []
for root, _, names in os.walk(res):
    for n in names:
        if n.endswith('.xml'):
            files.append(os.path.join(root, n))
for f in files:
    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
        macros[name] = value.strip()

# Percent dimens become fractions below; their references follow them.
fractions = set()
for f in files:
    fractions.update(re.findall(r'<dimen name="([^"]+)">-?[0-9.]+%</dimen>', open(f, encoding='utf-8').read()))
fraction_re = re.compile(r'@dimen/(' + '|'.join(map(re.escape, sorted(fractions))) + r')\b') if fractions else None

def macro(m):
    v = macros.get(m.group(1), m.group(0))
    return macro_re.sub(macro, v) if v != m.group(0) else v
macro_re = re.compile(r'@macro/([A-Za-z0-9_.]+)')

for f in files:
    s = open(f, encoding='utf-8').read()
    o = s
    is_values = os.path.basename(os.path.dirname(f)).startswith('values')
    s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
    s = macro_re.sub(macro, s)
    if fraction_re:
        s = fraction_re.sub(r'@fraction/\1', s)
    if is_values:
        s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', s)
        s = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', s)
        s = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>', r'<item name="\1" type="fraction">\2</item>', s)
        s = re.sub(r'\s*<item name="android:lStar"[^>]*>[^<]*</item>', '', s)
        s = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', s)
    else:
        s = re.sub(r'"@id/', '"@+id/', s)
        s = re.sub(r'\s+android:lStar="[^"]*"', '', s)
    if s != o:
        open(f, 'w', encoding='utf-8').write(s)
