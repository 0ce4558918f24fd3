#!/usr/bin/env python3
# Does the Android Gradle plugin's part of the build for Maven: explodes the AARs that maven-dependency-plugin copied
# (their classes into target/classes, test-only ones into target/test-classes), links the app's and the AARs'
# resources with Debian's aapt into R classes and the resource apk, zips the bundled contents into the assets, and
# writes the test_config.properties through which Robolectric finds the manifest and resources.
# Usage (from the project root, run by pom.xml at generate-sources): android-build.py <framework-res.apk>
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = sys.argv[1]
T = "target"
APP_PACKAGE = "net.sytador.common"
KEEP_OWN_R = {APP_PACKAGE, "androidx.cardview"}  # the first commit's androidx/cardview/R.java stays
BUILD_CONFIG = os.path.join("src", "main", "java", *APP_PACKAGE.split("."), "BuildConfig.java")
APPLICATION_ID = re.search(r'APPLICATION_ID = "([^"]+)"', open(BUILD_CONFIG, encoding="utf-8").read()).group(1)


def explode(aar, into, unpacked):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(unpacked, name)
    if not os.path.isdir(dest):
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        fix_res(os.path.join(dest, "res"))
    for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(into)
    return dest


def fix_res(res):
    """aapt v1 rejects some newer AAR syntax: rewrite it."""
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", new)
        new = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def ids_file(libs, gen):
    """Forward @id references in the AARs' layouts need their R.txt ids declared."""
    names = set()
    for lib in libs:
        rtxt = os.path.join(lib, "R.txt")
        if os.path.exists(rtxt):
            names.update(l.split()[2] for l in open(rtxt) if l.startswith("int id "))
    os.makedirs(os.path.join(gen, "values"), exist_ok=True)
    with open(os.path.join(gen, "values", "ids.xml"), "w") as f:
        f.write("<resources>\n")
        f.writelines('<item type="id" name="%s"/>\n' % n for n in sorted(names))
        f.write("</resources>\n")


def package_of(lib):
    m = re.search(r'package="([^"]+)"', open(os.path.join(lib, "AndroidManifest.xml"), encoding="utf-8").read())
    return m.group(1)


def main():
    classes, test_classes = os.path.join(T, "classes"), os.path.join(T, "test-classes")
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    libs = [explode(a, classes, os.path.join(T, "aar")) for a in sorted(glob.glob(os.path.join(T, "aars", "*.aar")))]
    own = {os.path.basename(a) for a in glob.glob(os.path.join(T, "aars", "*.aar"))}
    for a in sorted(glob.glob(os.path.join(T, "aars-test", "*.aar"))):
        if os.path.basename(a) not in own:
            explode(a, test_classes, os.path.join(T, "aar-test"))

    assets = os.path.join(T, "assets")
    os.makedirs(assets, exist_ok=True)
    for contents in glob.glob(os.path.join("src", "main", "contents", "*")):
        # each folder under src/main/contents is one bundled asset zip of that name
        with zipfile.ZipFile(os.path.join(assets, os.path.basename(contents)), "w", zipfile.ZIP_DEFLATED) as z:
            for root, _, files in os.walk(contents):
                for f in sorted(files):
                    full = os.path.join(root, f)
                    z.write(full, os.path.relpath(full, contents))
    if os.path.isdir(os.path.join("src", "main", "assets")):
        shutil.copytree(os.path.join("src", "main", "assets"), assets, dirs_exist_ok=True)

    # the merged manifest: the app runs under its applicationId while R stays in the code's package
    manifest = os.path.abspath(os.path.join(T, "AndroidManifest.xml"))
    text = open(os.path.join("src", "main", "AndroidManifest.xml"), encoding="utf-8").read()
    text = text.replace('package="%s"' % APP_PACKAGE, 'package="%s"' % APPLICATION_ID)
    open(manifest, "w", encoding="utf-8").write(text.replace("${applicationId}", APPLICATION_ID))

    gen_res = os.path.join(T, "generated-res")
    ids_file(libs, gen_res)
    r_dir = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    res_dirs = [d for d in [os.path.join("src", "main", "res"), gen_res] if os.path.isdir(d)]
    res_dirs += [os.path.join(l, "res") for l in libs if os.path.isdir(os.path.join(l, "res"))]
    packages = sorted({package_of(l) for l in libs if os.path.exists(os.path.join(l, "R.txt"))} - KEEP_OWN_R)
    apk = os.path.abspath(os.path.join(T, "resources.ap_"))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "--custom-package", APP_PACKAGE, "-I", FRAMEWORK,
           "-A", assets, "-J", r_dir, "-F", apk, "--extra-packages", ":".join(packages)]
    for d in res_dirs:
        cmd += ["-S", d]
    subprocess.run(cmd, check=True)

    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


main()
