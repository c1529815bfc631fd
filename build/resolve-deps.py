#!/usr/bin/env python3
"""Resolves build/dependencies.txt (direct dependencies, one G:A:V a line) into the flat, fully resolved
dependency list between the DEPENDENCIES markers of pom.xml, like a lock file: every artifact with its real
packaging (jar or aar) and <exclusions> of *:*, highest version wins, Kotlin Multiplatform roots replaced
by their -android or -jvm artifact. Maven cannot take the Android graph as published (hard version ranges,
AARs named as jar), hence this step.

Usage: python3 build/resolve-deps.py REPOSITORY_URL   (the Maven Central URL that Maven uses here)
"""
import json, re, sys, urllib.request, xml.etree.ElementTree as ET
from functools import lru_cache

REPO = sys.argv[1].rstrip("/")
NS = "{http://maven.apache.org/POM/4.0.0}"


@lru_cache(None)
def exists(path):
    try:
        with urllib.request.urlopen(urllib.request.Request(f"{REPO}/{path}", method="HEAD"), timeout=60):
            return True
    except Exception:
        return False


@lru_cache(None)
def fetch(path):
    try:
        with urllib.request.urlopen(f"{REPO}/{path}", timeout=60) as r:
            return r.read()
    except Exception:
        return None


def base(g, a, v):
    return f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}"


def vkey(v):
    return [(0, int(p), "") if p.isdigit() else (-1, 0, p) for p in re.split(r"[.\-]", v)]


@lru_cache(None)
def pom(g, a, v):
    data = fetch(base(g, a, v) + ".pom")
    if data is None:
        return None  # a version the registry doesn't serve: a higher one that is served must win
    root = ET.fromstring(data)
    t = lambda e, n: (e.findtext(NS + n) or "").strip()
    props, managed = {}, {}
    parent = root.find(NS + "parent")
    if parent is not None:
        pp, pm, _, _ = pom(t(parent, "groupId"), t(parent, "artifactId"), t(parent, "version"))
        props.update(pp); managed.update(pm)
    props["project.version"] = v
    props["project.groupId"] = g
    for p in root.findall(f"{NS}properties/*"):
        props[p.tag.replace(NS, "")] = (p.text or "").strip()
    sub = lambda s: re.sub(r"\$\{([^}]+)}", lambda m: props.get(m.group(1), m.group(0)), s)
    for d in root.findall(f"{NS}dependencyManagement/{NS}dependencies/{NS}dependency"):
        if t(d, "scope") == "import":
            managed.update(pom(sub(t(d, "groupId")), sub(t(d, "artifactId")), sub(t(d, "version")))[1])
        else:
            managed[(sub(t(d, "groupId")), sub(t(d, "artifactId")))] = sub(t(d, "version"))
    deps = []
    for d in root.findall(f"{NS}dependencies/{NS}dependency"):
        if t(d, "scope") in ("test", "provided", "system") or t(d, "optional") == "true":
            continue
        dg, da = sub(t(d, "groupId")), sub(t(d, "artifactId"))
        dv = sub(t(d, "version")) or managed.get((dg, da), "")
        dv = re.sub(r"^[\[(]([^,\])]*).*$", r"\1", dv)
        if dv:
            deps.append((dg, da, dv))
    return props, managed, deps, t(root, "packaging") or "jar"


@lru_cache(None)
def module(g, a, v):
    data = fetch(base(g, a, v) + ".module")
    return json.loads(data) if data else None


def redirect(g, a, v):
    """A Kotlin Multiplatform root names its platform artifacts in Gradle module metadata."""
    m = module(g, a, v)
    if not m:
        return g, a, v
    at = [x["available-at"] for x in m.get("variants", []) if "available-at" in x]
    for want in ("android", "jvm"):
        for x in at:
            if x["module"] == f"{a}-{want}":
                return x["group"], x["module"], x["version"]
    return g, a, v


def packaging(g, a, v):
    if pom(g, a, v)[3] == "aar":
        return "aar"
    m = module(g, a, v)
    if m and any(f["name"].endswith(".aar") for x in m.get("variants", []) for f in x.get("files", [])):
        return "aar"
    return "jar"


def main():
    direct = [l.split()[0] for l in open("build/dependencies.txt") if l.strip() and not l.startswith("#")]
    best, missing = {}, set()
    while True:
        seen, queue, changed = set(), [tuple(d.split(":")) for d in direct], False
        while queue:
            g, a, v = redirect(*queue.pop())
            if pom(g, a, v) is None:
                missing.add((g, a, v))
                continue
            if (g, a) in best and vkey(best[(g, a)]) > vkey(v):
                v = best[(g, a)]
            elif best.get((g, a)) != v:
                best[(g, a)], changed = v, True
            if (g, a, v) in seen:
                continue
            seen.add((g, a, v))
            queue.extend(pom(g, a, v)[2])
        if not changed:
            break
    lost = [m for m in missing if not any((m[0], m[1] + s) in best for s in ("", "-android", "-jvm"))]
    for m in sorted(lost):
        print("not served, left out: " + ":".join(m))
    out = []
    for (g, a), v in sorted(best.items()):
        if (g, a + "-android") in best or (g, a + "-jvm") in best:
            continue  # an older single-platform artifact that the multiplatform one replaces
        kind = packaging(g, a, v)
        if kind == "jar" and not exists(base(g, a, v) + ".jar"):
            continue  # a pom-only artifact
        out.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                   + (f"<type>aar</type>" if kind == "aar" else "")
                   + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    text = open("pom.xml").read()
    start, end = "<!-- DEPENDENCIES (build/resolve-deps.py) -->", "<!-- /DEPENDENCIES -->"
    i, j = text.index(start) + len(start), text.index(end)
    open("pom.xml", "w").write(text[:i] + "\n" + "\n".join(out) + "\n    " + text[j:])
    print(f"{len(out)} artifacts")


main()
