#!/usr/bin/env python3
"""A small manifest merger for the Maven build (what AGP's merger does for a Gradle build).

  merge-manifest.py <app manifest> <package> <out> <main aar dir>... -- <test aar dir>...

The app's manifest, plus from each main AAR: its permissions and the components of its <application>
(providers, services, receivers, activities, meta-data), with ${applicationId} filled in. Components
that several AARs declare under one name (Firebase's ComponentDiscoveryService, androidx.startup's
InitializationProvider) become one element holding all their children. From the test AARs only the
activities that name no resources of their own are taken (ui-test-manifest's ComponentActivity).
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

A = "{http://schemas.android.com/apk/res/android}"
TOOLS = "{http://schemas.android.com/tools}"
ET.register_namespace("android", A[1:-1])


def load(path, pkg):
    text = open(path, encoding="utf-8").read().replace("${applicationId}", pkg)
    root = ET.fromstring(text)
    for el in root.iter():
        for k in [k for k in el.attrib if k.startswith(TOOLS)]:
            del el.attrib[k]
    return root


def main():
    app, pkg, out = sys.argv[1:4]
    rest = sys.argv[4:]
    split = rest.index("--") if "--" in rest else len(rest)
    mains, tests = rest[:split], rest[split + 1:]
    root = load(app, pkg)
    application = root.find("application")
    perms = {p.get(A + "name") for p in root.findall("uses-permission")}
    by_name = {(c.tag, c.get(A + "name")): c for c in application}

    def add(child):
        key = (child.tag, child.get(A + "name"))
        if key not in by_name:
            by_name[key] = child
            application.append(child)
            return
        have = by_name[key]
        names = {(g.tag, g.get(A + "name")) for g in have}
        for g in child:
            if g.tag != "meta-data" or (g.tag, g.get(A + "name")) not in names:
                have.append(g)

    for d in mains:
        m = os.path.join(d, "AndroidManifest.xml")
        if not os.path.isfile(m):
            continue
        lib = load(m, pkg)
        for p in lib.findall("uses-permission"):
            if p.get(A + "name") not in perms:
                perms.add(p.get(A + "name"))
                root.insert(list(root).index(application), p)
        la = lib.find("application")
        for c in (la if la is not None else []):
            add(c)
    for d in tests:
        m = os.path.join(d, "AndroidManifest.xml")
        if not os.path.isfile(m):
            continue
        la = load(m, pkg).find("application")
        for c in (la if la is not None else []):
            if c.tag == "activity" and not re.search(r'"@[a-z]+/', ET.tostring(c, encoding="unicode")):
                add(c)
    os.makedirs(os.path.dirname(out), exist_ok=True)
    ET.ElementTree(root).write(out, encoding="utf-8", xml_declaration=True)


if __name__ == "__main__":
    main()
