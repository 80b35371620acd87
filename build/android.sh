#!/usr/bin/env bash
# The Android part of the build, run by Maven before javac:
# 1. unpacks each library AAR (copied by maven-dependency-plugin to target/aar-files) and puts the
#    classes of its classes.jar into target/classes (test-only AARs into target/test-libs, on the tests' class path);
# 2. runs Debian's aapt over the app's resources and those of every library: R.java for the app and
#    each library package (target/generated-sources/r) and the resource package that Robolectric
#    reads (target/res.ap_).
# Usage: android.sh <target-dir>
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/aars" "$target/classes" "$target/test-libs" "$target/generated-sources/r"
for kind in main test; do
    out=$target/classes
    [ $kind = test ] && out=$target/test-libs
    for aar in "$target/aar-files/$kind"/*.aar; do
        dir=$target/aars/$(basename "$aar" .aar)
        unzip -q -o "$aar" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$dir" 2>/dev/null || true
        if [ -f "$dir/classes.jar" ]; then   # exit code 11: nothing there but META-INF
            unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$out" || [ $? = 11 ]
        fi
    done
done
args=() pkgs=()
for aar in "$target/aar-files/main"/*.aar; do
    dir=$target/aars/$(basename "$aar" .aar)
    [ -d "$dir/res" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    case $pkg in android.*) continue ;; esac   # support-library classes only, never their res
    args+=(-S "$dir/res") pkgs+=("$pkg")
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${args[@]}" "${assets[@]}" \
    --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$target/res.ap_"
