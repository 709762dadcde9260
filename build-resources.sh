#!/bin/sh
# Called by the pom with every resolved dependency file: unpacks each AAR (its classes into
# target/classes, its res/ into its own folder), then compiles the app's and the AARs' resources
# with aapt into R classes and target/resources.ap_.
set -e
mkdir -p target/classes target/generated-sources/r
res="-S src/main/res"
packages=""
for f in "$@"; do
    case "$f" in *.aar) ;; *) continue ;; esac
    d="target/aar/$(basename "$f" .aar)"
    rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$f")
    [ -f "$d/classes.jar" ] && (cd target/classes && jar xf "../../$d/classes.jar")
    [ -d "$d/res" ] && res="$res -S $d/res"
    [ -s "$d/R.txt" ] && packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ --extra-packages "${packages#:}"
