#!/usr/bin/env python3
"""Build step run by Maven (generate-sources), after the dependency plugin has unpacked the AARs into target/aar.

1. Stages the sources: src/main/java and stubs/ less the paths in build/left-out.txt, into target/staged/main.
2. Copies each library AAR's res/ into target/aar-res with the adaptations Debian's aapt needs (it reads framework
   attributes up to API 29 and older syntax), then runs aapt once: R.java for the app package, for every other R package
   the code imports and for every library package (--extra-packages), and the resources apk that Robolectric reads.
3. Writes Robolectric's test_config.properties, pointing at the manifest and that apk.
"""
import os, re, shutil, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
STAGED = os.path.join(TARGET, "staged", "main")
AAR_DIR = os.path.join(TARGET, "aar")
AAR_RES = os.path.join(TARGET, "aar-res")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
APP_RES = os.path.join(ROOT, "src", "main", "res")
APP_ASSETS = os.path.join(ROOT, "src", "main", "assets")
APK = os.path.join(TARGET, "resources.ap_")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
SOURCE_ROOTS = ["src/main/java", "stubs"]
# Old support-library and android.arch AARs come in with ARouter and uCrop: their classes stay, their res is left out.
NO_RES = ("com.android.support-", "android.arch.")


def unpack_aars():
    """Each AAR file copied by the dependency plugin -> target/aar/<group>-<artifact>/ (classes.jar, res/, manifest).
    The jars an AAR carries in libs/ are merged into its classes.jar, which the pom names as a system dependency."""
    import zipfile
    n = 0
    for name in sorted(os.listdir(AAR_DIR)):
        if not name.endswith(".aar"):
            continue
        aar = os.path.join(AAR_DIR, name)
        dest = os.path.join(AAR_DIR, name[:-4])
        classes = os.path.join(dest, "classes.jar")
        if os.path.isfile(classes) and os.path.getmtime(classes) >= os.path.getmtime(aar):
            continue
        if os.path.isdir(dest):
            shutil.rmtree(dest)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        libs = os.path.join(dest, "libs")
        extra = sorted(os.path.join(libs, f) for f in os.listdir(libs) if f.endswith(".jar")) if os.path.isdir(libs) else []
        if extra or not os.path.isfile(classes):
            entries = {}
            for jar in ([classes] if os.path.isfile(classes) else []) + extra:
                with zipfile.ZipFile(jar) as z:
                    for info in z.infolist():
                        if not info.is_dir() and info.filename not in entries:
                            entries[info.filename] = z.read(info)
            with zipfile.ZipFile(classes, "w", zipfile.ZIP_DEFLATED) as z:
                for fn, data in entries.items():
                    z.writestr(fn, data)
        os.utime(classes)
        n += 1
    print(f"prepare: unpacked {n} AARs")


# The support-library names in these AARs' classes, as the app's Gradle build (android.enableJetifier) rewrote them to
# AndroidX: ARouter hands its arguments only to a Fragment of the names it knows, SmartRefreshLayout looks for AppBarLayout,
# uCrop's screen is an AppCompatActivity on the app's AppCompat theme and resources.
JETIFY = ("com.alibaba-arouter-api", "io.github.scwang90-refresh-layout-kernel", "com.yalantis-ucrop")
JETIFY_MAP = {
    "android/support/v4/app/ActivityCompat": "androidx/core/app/ActivityCompat",
    "android/support/v4/app/ActivityOptionsCompat": "androidx/core/app/ActivityOptionsCompat",
    "android/support/v4/app/Fragment": "androidx/fragment/app/Fragment",
    "android/support/design/widget/AppBarLayout": "com/google/android/material/appbar/AppBarLayout",
    "android/support/design/widget/CoordinatorLayout": "androidx/coordinatorlayout/widget/CoordinatorLayout",
    "android/support/v4/content/ContextCompat": "androidx/core/content/ContextCompat",
    "android/support/v4/view/NestedScrollingChild": "androidx/core/view/NestedScrollingChild",
    "android/support/v4/view/NestedScrollingChildHelper": "androidx/core/view/NestedScrollingChildHelper",
    "android/support/v4/view/NestedScrollingParent": "androidx/core/view/NestedScrollingParent",
    "android/support/v4/view/NestedScrollingParentHelper": "androidx/core/view/NestedScrollingParentHelper",
    "android/support/v4/view/ScrollingView": "androidx/core/view/ScrollingView",
    "android/support/v4/view/ViewCompat": "androidx/core/view/ViewCompat",
    "android/support/v4/view/ViewPager": "androidx/viewpager/widget/ViewPager",
    "android/support/v4/widget/NestedScrollView": "androidx/core/widget/NestedScrollView",
    "android/support/v7/widget/RecyclerView": "androidx/recyclerview/widget/RecyclerView",
    "android/support/v7/app/ActionBar": "androidx/appcompat/app/ActionBar",
    "android/support/v7/app/AppCompatActivity": "androidx/appcompat/app/AppCompatActivity",
    "android/support/v7/widget/Toolbar": "androidx/appcompat/widget/Toolbar",
}
CP_SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def jetify_name(m):
    name = m.group(0).decode()
    outer, sep, inner = name.partition("$")
    if outer in JETIFY_MAP:
        return (JETIFY_MAP[outer] + sep + inner).encode()
    if outer.startswith("android/support/annotation/"):
        return name.replace("android/support/annotation/", "androidx/annotation/", 1).encode()
    return m.group(0)


def jetify_class(data):
    """The class file with its constant pool's support-library names rewritten (UTF-8 entries re-measured)."""
    count = int.from_bytes(data[8:10], "big")
    out, i, idx = [data[:10]], 10, 1
    while idx < count:
        tag = data[i]
        if tag == 1:
            n = int.from_bytes(data[i + 1:i + 3], "big")
            text = re.sub(rb"android/support/[A-Za-z0-9_/$]+", jetify_name, data[i + 3:i + 3 + n])
            out.append(b"\x01" + len(text).to_bytes(2, "big") + text)
            i += 3 + n
        else:
            out.append(data[i:i + 1 + CP_SIZES[tag]])
            i += 1 + CP_SIZES[tag]
            idx += tag in (5, 6)
        idx += 1
    out.append(data[i:])
    return b"".join(out)


def jetify_aars():
    import zipfile
    for name in JETIFY:
        classes = os.path.join(AAR_DIR, name, "classes.jar")
        with zipfile.ZipFile(classes) as z:
            entries = [(info, z.read(info)) for info in z.infolist()]
        if not any(b"android/support/" in d for info, d in entries if info.filename.endswith(".class")):
            continue
        with zipfile.ZipFile(classes, "w", zipfile.ZIP_DEFLATED) as z:
            for info, d in entries:
                z.writestr(info, jetify_class(d) if info.filename.endswith(".class") else d)
        print(f"prepare: jetified {name}")


def read_left_out():
    out = []
    path = os.path.join(ROOT, "build", "left-out.txt")
    if os.path.exists(path):
        for line in open(path, encoding="utf-8"):
            line = line.split("#", 1)[0].strip()
            if line:
                out.append(line)
    return set(out)


def stage_sources():
    left_out = read_left_out()
    dirs = [p for p in left_out if p.endswith("/")]
    if os.path.isdir(STAGED):
        shutil.rmtree(STAGED)
    count = 0
    for root in SOURCE_ROOTS:
        base = os.path.join(ROOT, root)
        for dirpath, _, files in os.walk(base):
            for name in files:
                if not name.endswith((".java", ".kt")):
                    continue
                full = os.path.join(dirpath, name)
                rel = os.path.relpath(full, ROOT)
                if rel in left_out or any(rel.startswith(d) for d in dirs):
                    continue
                dest = os.path.join(STAGED, os.path.relpath(full, base))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copy2(full, dest)
                count += 1
    print(f"prepare: staged {count} source files, {len(left_out)} left out")


def r_packages():
    pkgs = set()
    pat = re.compile(r"^import\s+([\w.]+)\.R(?:\.[\w.]+)?;?\s*$", re.M)
    fq = re.compile(r"\b((?:[a-z][\w]*\.)+[a-z][\w]*)\.R\.(?:id|layout|string|drawable|color|dimen|style|anim|attr|raw|font|array|bool|integer|styleable|mipmap|xml|animator|plurals|menu|interpolator)\b")
    for dirpath, _, files in os.walk(STAGED):
        for name in files:
            text = open(os.path.join(dirpath, name), encoding="utf-8", errors="replace").read()
            pkgs.update(pat.findall(text))
            pkgs.update(fq.findall(text))
            if re.search(r"(?<![\w.])R\.(id|layout|string|drawable|color|dimen|style|anim|raw|font)\.", text):
                m = re.search(r"^package\s+([\w.]+)", text, re.M)
                if m:
                    pkgs.add(m.group(1))
    return pkgs


# ---- library resources -------------------------------------------------------------------------------------------

V_QUAL = re.compile(r"-v(\d+)(?:-|$)")


def adapt_values(text):
    # <macro name="m">value</macro> (material): inline @macro/m and drop the macros.
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    return text, macros


def adapt_styleables(text):
    def fix(m):
        body = m.group(2)
        seen = set()
        out = []
        for am in re.finditer(r'<attr\b[^>]*?(?:/>|>.*?</attr>)|[^<]+|<[^>]*>', body, re.S):
            piece = am.group(0)
            nm = re.match(r'<attr\b[^>]*?\sname="([^"]+)"', piece)
            if nm:
                name = nm.group(1)
                if name == "android:lStar":
                    name = "android_lStar"
                    piece = '<attr name="android_lStar" format="float"/>'
                if name in seen:
                    continue
                seen.add(name)
                if name.startswith("android:"):
                    piece = re.sub(r'\s+format="[^"]*"', "", piece)
            out.append(piece)
        return m.group(1) + "".join(out) + m.group(3)
    return re.sub(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', fix, text, flags=re.S)


def adapt_res(src, dest, macros_all):
    for qual in sorted(os.listdir(src)):
        m = V_QUAL.search(qual)
        if m and int(m.group(1)) >= 30:
            continue
        qdir = os.path.join(src, qual)
        if not os.path.isdir(qdir):
            continue
        os.makedirs(os.path.join(dest, qual), exist_ok=True)
        for name in os.listdir(qdir):
            s = os.path.join(qdir, name)
            d = os.path.join(dest, qual, name)
            if not name.endswith(".xml"):
                shutil.copy2(s, d)
                continue
            text = open(s, encoding="utf-8").read()
            if qual.startswith("values"):
                text, macros = adapt_values(text)
                macros_all.update(macros)
                text = adapt_styleables(text)
                text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<dimen\s+name="([^"]+)">([^<]*%)</dimen>',
                              r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
                text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', "", text)
            else:
                text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
            if qual.startswith("layout"):
                text = text.replace('"@id/', '"@+id/').replace("android.support.v7.widget.Toolbar", "androidx.appcompat.widget.Toolbar")
            open(d, "w", encoding="utf-8").write(text)


def inline_macros(dest, macros):
    if not macros:
        return
    for dirpath, _, files in os.walk(dest):
        for name in files:
            if name.endswith(".xml"):
                p = os.path.join(dirpath, name)
                text = open(p, encoding="utf-8").read()
                if "@macro/" in text:
                    for _ in range(3):
                        text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
                    open(p, "w", encoding="utf-8").write(text)


def library_resources():
    res_dirs, packages = [], []
    if os.path.isdir(AAR_RES):
        shutil.rmtree(AAR_RES)
    macros = {}
    for name in sorted(os.listdir(AAR_DIR)):
        lib = os.path.join(AAR_DIR, name)
        if not os.path.isdir(lib):
            continue
        man = os.path.join(lib, "AndroidManifest.xml")
        if not os.path.isfile(man) or name.startswith(NO_RES):
            continue
        m = re.search(r'package="([^"]+)"', open(man, encoding="utf-8").read())
        if m:
            packages.append(m.group(1))
        res = os.path.join(lib, "res")
        if os.path.isdir(res) and os.listdir(res):
            dest = os.path.join(AAR_RES, name)
            adapt_res(res, dest, macros)
            res_dirs.append(dest)
    for d in res_dirs:
        inline_macros(d, macros)
    return res_dirs, packages


def run_aapt():
    res_dirs, lib_packages = library_resources()
    app_package = re.search(r'package="([^"]+)"', open(MANIFEST, encoding="utf-8").read()).group(1)
    extra = sorted((set(lib_packages) | r_packages()) - {app_package})
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK, "-J", STAGED, "-F", APK,
           "--extra-packages", ":".join(extra)]
    if os.path.isdir(APP_RES):
        cmd += ["-S", APP_RES]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(APP_ASSETS):
        cmd += ["-A", APP_ASSETS]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("prepare: aapt failed")
    print(f"prepare: aapt wrote R for {len(extra) + 1} packages and {os.path.relpath(APK, ROOT)}")


def robolectric_config():
    d = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={MANIFEST}\n")
        f.write(f"android_resource_apk={APK}\n")
        f.write(f"android_merged_assets={APP_ASSETS}\n")
        f.write("android_custom_package=com.soldetra.everyday\n")


if __name__ == "__main__":
    unpack_aars()
    jetify_aars()
    stage_sources()
    run_aapt()
    robolectric_config()
