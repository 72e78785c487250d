#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (see pom.xml).

1. Lays out target/build-src: a tree of links to the files of src/main/java that are
   in the build (every file but those listed in build/excluded-sources.txt, unless
   --all=true), and prints how many first-commit source files that is.
2. Unpacks the classes of each AAR dependency (target/aars.txt, target/test-aars.txt,
   written by maven-dependency-plugin) into target/classes or target/test-classes.
3. Links src/main/res and the AARs' resources with Debian's aapt: writes
   target/resources.ap_, the app's R and one R for each AAR package, and the
   test_config.properties that Robolectric reads to load the manifest and resources.
"""
import os, re, shutil, subprocess, sys, zipfile, hashlib
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
PACKAGE = "com.dormevio.android.dormevio"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
FRAMEWORK_API = 29  # the API level of Debian's framework-res.apk
ANDROID_NS = "http://schemas.android.com/apk/res/android"
# Packages of this tree (or that its imports name) whose R holds the app's own resources.
OWN_R_PACKAGES = ["com.dorsalin.sdk", "scheduler"]


def log(msg):
    print("[prepare] " + msg, flush=True)


# ---------------------------------------------------------------- sources
def lay_out_sources(all_sources):
    src = os.path.join(ROOT, "src", "main", "java")
    out = os.path.join(TARGET, "build-src")
    excluded = set()
    with open(os.path.join(ROOT, "build", "excluded-sources.txt")) as f:
        for line in f:
            path, _, note = line.partition("#")
            # a file marked "# left out" stays out even with -Dall.sources=true
            if path.strip() and (not all_sources or "left out" in note):
                excluded.add(path.strip())
    shutil.rmtree(out, ignore_errors=True)
    included, present = set(), set()
    for dirpath, _, names in os.walk(src):
        for name in names:
            if not name.endswith((".kt", ".java")):
                continue
            full = os.path.join(dirpath, name)
            rel = os.path.relpath(full, ROOT)
            present.add(rel)
            if rel in excluded:
                continue
            dest = os.path.join(out, os.path.relpath(full, src))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(full, dest)
            included.add(rel)
    first = first_commit_sources()
    if first:
        # A first-commit file no longer at its path was renamed or moved (none is deleted) and is built there.
        moved = first - present
        log("first-commit source files in the build: %d of %d (%d renamed or moved)"
            % (len(first & included) + len(moved), len(first), len(moved)))


def first_commit_sources():
    try:
        roots = subprocess.run(["git", "rev-list", "--max-parents=0", "HEAD"], cwd=ROOT,
                               capture_output=True, text=True, check=True).stdout.split()
        names = subprocess.run(["git", "ls-tree", "-r", "--name-only", roots[-1], "src/main/java"], cwd=ROOT,
                               capture_output=True, text=True, check=True).stdout.split("\n")
        return {n for n in names if n.endswith((".kt", ".java"))}
    except (subprocess.CalledProcessError, IndexError, FileNotFoundError):
        return set()


# ---------------------------------------------------------------- AAR classes
def read_list(name):
    path = os.path.join(TARGET, name)
    if not os.path.exists(path):
        return []
    text = open(path).read().strip()
    return [p for p in text.split(os.pathsep) if p]


def aar_dir(aar):
    """The AAR unpacked (once) under target/aar/."""
    name = os.path.basename(aar)[:-4]
    out = os.path.join(TARGET, "aar", name)
    stamp = os.path.join(out, ".stamp")
    if not os.path.exists(stamp):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        open(stamp, "w").close()
    return out


def unpack_classes(aars, classes_dir):
    stamp = os.path.join(classes_dir, ".aar-classes-" + hashlib.sha1("\n".join(aars).encode()).hexdigest())
    if os.path.exists(stamp):
        return
    for aar in aars:
        d = aar_dir(aar)
        jars = [os.path.join(d, "classes.jar")]
        libs = os.path.join(d, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
        for jar in jars:
            if not os.path.exists(jar):
                continue
            with zipfile.ZipFile(jar) as z:
                for info in z.infolist():
                    n = info.filename
                    if info.is_dir() or n.endswith("module-info.class") or n.startswith("META-INF/versions/"):
                        continue
                    dest = os.path.join(classes_dir, n)
                    if n.endswith(".kotlin_module") and os.path.exists(dest):
                        dest = os.path.join(classes_dir, "META-INF", os.path.basename(d) + "_" + os.path.basename(n))
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    with z.open(info) as s, open(dest, "wb") as t:
                        shutil.copyfileobj(s, t)
    os.makedirs(classes_dir, exist_ok=True)
    open(stamp, "w").close()
    log("unpacked the classes of %d AARs into %s" % (len(aars), os.path.relpath(classes_dir, ROOT)))


# ---------------------------------------------------------------- AAR resources
VALUE_TAGS = {"string", "color", "dimen", "bool", "integer", "item", "style", "attr", "declare-styleable",
              "array", "string-array", "integer-array", "plurals", "drawable", "fraction", "eat-comment",
              "skip", "public", "public-padding", "add-resource", "java-symbol", "enum", "flag", "resources"}
QUALIFIED_API = re.compile(r"-v(\d+)$")


def aar_order(aars):
    """AARs with the ones that depend on others first (aapt takes the first match)."""
    by_artifact = {}
    deps = {}
    for aar in aars:
        pom = aar[:-4] + ".pom"
        art = os.path.basename(os.path.dirname(os.path.dirname(aar)))
        by_artifact[art] = aar
        names = set()
        if os.path.exists(pom):
            names = set(re.findall(r"<artifactId>([^<]+)</artifactId>", open(pom, errors="replace").read()))
            names.discard(art)
        deps[aar] = names
    ordered, seen = [], set()

    def visit(aar):  # post-order: dependencies first, reversed at the end
        if aar in seen:
            return
        seen.add(aar)
        for n in sorted(deps[aar]):
            if n in by_artifact:
                visit(by_artifact[n])
        ordered.append(aar)

    for aar in aars:
        visit(aar)
    return list(reversed(ordered))


_FRAMEWORK_ATTRS = None


def framework_attrs():
    """The android: attributes that the linked framework-res.apk declares."""
    global _FRAMEWORK_ATTRS
    if _FRAMEWORK_ATTRS is None:
        dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
        _FRAMEWORK_ATTRS = set(re.findall(r"spec resource 0x\w+ android:attr/(\w+):", dump))
    return _FRAMEWORK_ATTRS


def drop_newer_attrs(text):
    """Drops uses of android: attributes newer than the linked framework."""
    known = framework_attrs()
    text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in known else "", text)
    text = re.sub(r'<attr\b[^>]*name="android:(\w+)"[^>]*/>', lambda m: m.group(0) if m.group(1) in known else "", text)
    return re.sub(r'<item name="android:(\w+)"[^>]*>.*?</item>', lambda m: m.group(0) if m.group(1) in known else "",
                  text, flags=re.S)


def rewrite_res(src, out):
    """Copies an AAR's res/ into out/, rewriting what Debian's aapt 1 rejects."""
    macros = {}
    for folder in os.listdir(src):
        if folder.startswith("values"):
            for f in os.listdir(os.path.join(src, folder)):
                try:
                    root = ET.parse(os.path.join(src, folder, f)).getroot()
                except ET.ParseError:
                    continue
                for m in root.findall("macro"):
                    macros[m.get("name")] = (m.text or "").strip()
    for folder in os.listdir(src):
        m = QUALIFIED_API.search(folder)
        if m and int(m.group(1)) > FRAMEWORK_API:
            continue
        os.makedirs(os.path.join(out, folder), exist_ok=True)
        for f in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, f)
            dest = os.path.join(out, folder, f)
            if not f.endswith(".xml"):
                shutil.copyfile(path, dest)
                continue
            text = open(path, encoding="utf-8").read()
            for name, value in macros.items():
                text = text.replace("@macro/" + name + "\"", value + "\"").replace(">@macro/" + name + "<", ">" + value + "<")
            text = drop_newer_attrs(text)
            if folder.startswith("values"):
                text = rewrite_values(text)
            else:
                text = text.replace('"@id/', '"@+id/')
            with open(dest, "w", encoding="utf-8") as t:
                t.write(text)


def rewrite_values(text):
    text = re.sub(r"<macro\b[^>]*>.*?</macro>", "", text, flags=re.S)
    text = re.sub(r"<overlayable\b.*?</overlayable>", "", text, flags=re.S)
    text = re.sub(r"<staging-public-group\b.*?</staging-public-group>", "", text, flags=re.S)
    # <attr name="android:x" format="..."/> inside a declare-styleable: no format
    text = re.sub(r'<attr\b[^>]*name="android:[^"]*"[^>]*>',
                  lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)
    # percentages as dimens
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)

    def tag(m):
        kind, rest, body = m.group(1), m.group(2), m.group(3)
        if kind in VALUE_TAGS:
            return m.group(0)
        if body is None:
            return '<item type="%s"%s/>' % (kind, rest)
        return '<item type="%s"%s>%s</item>' % (kind, rest, body)
    text = re.sub(r"<([a-z][a-z-]*)(\s+name=\"[^\"]*\"[^>/]*?)(?:/>|>(.*?)</\1>)", tag, text, flags=re.S)
    return text


def aar_resources(aars):
    """Rewritten res/ folders, in aapt's order, and (package, R.txt) of each AAR."""
    dirs, symbols = [], []
    for aar in aar_order(aars):
        d = aar_dir(aar)
        manifest = os.path.join(d, "AndroidManifest.xml")
        pkg = ET.parse(manifest).getroot().get("package") if os.path.exists(manifest) else None
        rtxt = os.path.join(d, "R.txt")
        if pkg and os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            symbols.append((pkg, rtxt))
        res = os.path.join(d, "res")
        if os.path.isdir(res) and os.listdir(res):
            out = os.path.join(d, "res-aapt1")
            stamp = os.path.join(d, ".res-stamp")
            if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(__file__):
                shutil.rmtree(out, ignore_errors=True)
                rewrite_res(res, out)
                open(stamp, "w").close()
            dirs.append(out)
    return dirs, symbols


def parse_rtxt(path):
    values = {}
    for line in open(path):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            values[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return values


def own_symbols(res_dir):
    """The (type, name) of each resource that src/main/res declares."""
    kinds = {"string-array": "array", "integer-array": "array", "declare-styleable": "styleable"}
    found = set()
    for folder in os.listdir(res_dir):
        base = folder.split("-")[0]
        for f in os.listdir(os.path.join(res_dir, folder)):
            path = os.path.join(res_dir, folder, f)
            if base == "values":
                for e in ET.parse(path).getroot():
                    typ = e.get("type") if e.tag == "item" else kinds.get(e.tag, e.tag)
                    if e.get("name"):
                        found.add((typ, e.get("name").replace(".", "_")))
                continue
            found.add((base, f.split(".")[0]))
            if f.endswith(".xml"):
                found.update(("id", i) for i in re.findall(r'"@\+id/(\w+)"', open(path, encoding="utf-8").read()))
    return found


def restore_framework_attrs(lib_values, app_values, d):
    """Puts back into a library's styleables the android: attributes newer than the linked
    framework (android:lStar and the like): the library's code reads their indexes, and the
    runtime framework knows them. Framework attribute ids are fixed, so the library's R.txt gives
    them; each styleable stays sorted by id and its indexes are counted anew."""
    arrays = [n for (t, n), (j, _) in lib_values.items() if t == "styleable" and j == "int[]"]
    fields = {}
    for (t, n), (j, index) in lib_values.items():
        if t == "styleable" and j == "int":
            owner = max((a for a in arrays if n.startswith(a + "_")), key=len, default=None)
            if owner:
                fields.setdefault(owner, []).append((n, int(index)))
    for name in arrays:
        if ("styleable", name) not in app_values:
            continue
        lib_ids = re.findall(r"0x\w+", lib_values[("styleable", name)][1])
        app_ids = re.findall(r"0x\w+", app_values[("styleable", name)][1])
        ids_of = {}
        for n, index in fields.get(name, []):
            if ("styleable", n) in app_values:
                ids_of[n] = app_ids[int(app_values[("styleable", n)][1])]
            elif n[len(name) + 1:].startswith("android_") and index < len(lib_ids):
                ids_of[n] = lib_ids[index]
        if set(ids_of.values()) <= set(app_ids):
            continue
        ids = sorted(set(app_ids) | set(ids_of.values()), key=lambda i: int(i, 16))
        d[("styleable", name)] = ("int[]", "{ %s }" % ", ".join(ids))
        for n, i in ids_of.items():
            d[("styleable", n)] = ("int", str(ids.index(i)))


def write_library_r(symbols, app_values, out_dir):
    by_package = {}
    for pkg, rtxt in symbols:
        if pkg == PACKAGE:
            continue
        d = by_package.setdefault(pkg, {})
        keys = parse_rtxt(rtxt) if isinstance(rtxt, str) else rtxt
        for (typ, name) in keys:
            if (typ, name) in app_values:
                d[(typ, name)] = app_values[(typ, name)]
        if isinstance(keys, dict):
            restore_framework_attrs(keys, app_values, d)
    for pkg, d in by_package.items():
        types = {}
        for (typ, name), (jtype, value) in sorted(d.items()):
            types.setdefault(typ, []).append("    public static %s %s = %s;" % (
                jtype, name, value.replace("{", "new int[] {") if jtype == "int[]" else value))
        body = ["package %s;" % pkg, "", "public final class R {"]
        for typ, lines in sorted(types.items()):
            body += ["  public static final class %s {" % typ] + lines + ["  }"]
        body.append("}")
        path = os.path.join(out_dir, *pkg.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w") as f:
            f.write("\n".join(body) + "\n")


def link_resources(aars):
    aapt = shutil.which("aapt")
    if not aapt:
        sys.exit("[prepare] aapt is missing: apt-get install aapt android-framework-res")
    res_dirs, symbols = aar_resources(aars)
    r_src = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(r_src, ignore_errors=True)
    os.makedirs(r_src)
    symbols_dir = os.path.join(TARGET, "r-symbols")
    os.makedirs(symbols_dir, exist_ok=True)
    apk = os.path.join(TARGET, "resources.ap_")
    manifest = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
    cmd = [aapt, "package", "-f", "--no-crunch", "--auto-add-overlay", "-m", "-J", r_src,
           "--output-text-symbols", symbols_dir, "-M", manifest,
           "--min-sdk-version", "24", "--target-sdk-version", "34",
           "-I", FRAMEWORK, "-F", apk, "-S", os.path.join(ROOT, "src", "main", "res")]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for d in res_dirs:
        cmd += ["-S", d]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("[prepare] aapt failed")
    app_values = parse_rtxt(os.path.join(symbols_dir, "R.txt"))
    own = own_symbols(os.path.join(ROOT, "src", "main", "res"))
    write_library_r(symbols + [(pkg, own) for pkg in OWN_R_PACKAGES], app_values, r_src)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (manifest, apk, PACKAGE))
    log("linked resources of the app and %d AARs into %s" % (len(res_dirs), os.path.relpath(apk, ROOT)))


def main():
    all_sources = any(a == "--all=true" for a in sys.argv[1:])
    lay_out_sources(all_sources)
    aars = read_list("aars.txt")
    test_aars = read_list("test-aars.txt")
    unpack_classes(aars, os.path.join(TARGET, "classes"))
    unpack_classes(test_aars, os.path.join(TARGET, "test-classes"))
    link_resources(aars)


if __name__ == "__main__":
    main()
