#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after
# maven-dependency-plugin has copied every AAR dependency into target/aars.
#  1. AAR classes  -> target/classes (on the compile *and* test class paths)
#  2. aapt         -> R.java for the app and every library package with resources,
#                     plus target/android/resources.ap_ (all resources, binary)
#  3. Robolectric  -> target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
BASE="$(cd "$(dirname "$0")/.." && pwd)"
T="$BASE/target"
AAR="$T/aar"
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
APP_PKG=org.galtalin.client1
# the files import the app's R as resources.R
# (and the uikit library's resources as org.galtalin.core.uikit.R, an extra package below)
R_PKG=resources
MANIFEST="$BASE/src/main/AndroidManifest.xml"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }

# 0. unpack the AARs: target/aars/<repo layout>/x.aar -> target/aar/<repo layout>/
rm -rf "$AAR"
while IFS= read -r f; do
  d="$AAR/${f#$T/aars/}"; d="${d%.aar}"
  mkdir -p "$d" && unzip -qo "$f" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || true
done < <(find "$T/aars" -name '*.aar' | sort)
# AARs are compiled for aapt2; Debian's aapt (aapt1) does not know the short <id name=".."/> form
find "$AAR" -path '*/res/values*' -name '*.xml' -print0 |
  xargs -0 -r sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e '/<attr name="android:lStar"[[:space:]]*\/>/d'
# android:lStar is API 31, newer than Debian's framework-res (API 29): dropped above,
# aliased below to the library's own app-namespace lStar index in the styleable.

# 1. classes
mkdir -p "$T/classes"
find "$AAR" \( -name classes.jar -o -path '*/libs/*.jar' \) -print0 | sort -z |
  xargs -0 -I{} unzip -qo {} -x 'META-INF/MANIFEST.MF' -d "$T/classes"

# 2. resources
res_args=(-S "$BASE/src/main/res")
pkgs=()
while IFS= read -r dir; do
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done < <(find "$AAR" -name AndroidManifest.xml -printf '%h\n' | sort)
extra=$(printf '%s\n' "${pkgs[@]}" org.galtalin.core.uikit org.galtalin.settings.impl localization | sort -u | grep -vx "$APP_PKG" | paste -sd: -)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r" "$T/android"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${res_args[@]}" -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/r" --custom-package "$R_PKG" --extra-packages "$extra" \
  -F "$T/android/resources.ap_"

find "$T/generated-sources/r" -name R.java -print0 | xargs -0 -r sed -i -E \
  's#^([[:space:]]*public static (final )?int )ColorStateListItem_lStar( *= *[0-9]+;)#&\n\1ColorStateListItem_android_lStar\3#'

# 2b. source lists: everything under src/main/java minus the patterns in build-excludes.txt
#     (grep -E regexes on the path relative to src/main/java, one a line, # comments)
( cd "$BASE/src/main/java" && find . -name '*.kt' -o -name '*.java' | sed 's#^\./##' | sort ) > "$T/all-sources.txt"
if [ -f "$BASE/build-excludes.txt" ] && grep -qvE '^\s*(#|$)' "$BASE/build-excludes.txt"; then
  grep -vE -f <(grep -vE '^\s*(#|$)' "$BASE/build-excludes.txt") "$T/all-sources.txt" > "$T/included.txt" || true
else
  cp "$T/all-sources.txt" "$T/included.txt"
fi
grep '\.kt$' "$T/included.txt" | sed "s#^#$BASE/src/main/java/#" > "$T/kotlin-sources.txt" || true  # kotlinc @argfile
# kotlin-maven-plugin skips kotlinc ("No sources to compile") unless a source root holds a .kt file
echo 'package org.galtalin.client1.build; internal object SourceListMarker' > "$T/generated-sources/r/SourceListMarker.kt"
# javac has no in-process @argfile: the included .java files are hard-linked into target/java-src,
# a source root (build-helper) that both kotlinc (for symbols) and javac read
rm -rf "$T/java-src"
grep '\.java$' "$T/included.txt" | while IFS= read -r f; do
  mkdir -p "$T/java-src/$(dirname "$f")"; ln -f "$BASE/src/main/java/$f" "$T/java-src/$f" 2>/dev/null || cp "$BASE/src/main/java/$f" "$T/java-src/$f"
done

# 3. Robolectric binary-resources config
cfg="$T/test-classes/com/android/tools"; mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_resource_apk=$T/android/resources.ap_
android_merged_manifest=$MANIFEST
android_custom_package=$R_PKG
PROPS
