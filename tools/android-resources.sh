#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, rewrites Glide 3's
# support-library references to androidx, links the app's and the AARs' resources with Debian's aapt into R and a
# resource apk, and writes the file through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
T=target; A=$T/aars; X=$T/aar-x; O=$T/aar-overlay/res/values
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$X" "$T/aar-overlay" "$T/generated-sources/r"
mkdir -p "$X" "$O" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

pkgs=(); res=()
for f in "$A"/*.aar "$A"/test/*.aar; do
  n=$(basename "$f" .aar); d=$X/$n; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  out=$T/classes; [[ $f == "$A"/test/* ]] && out=$T/test-classes
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    res+=(-S "$d/res")
    for v in "$d"/res/values*/*.xml; do
      [ -f "$v" ] || continue
      sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
             -e 's|<attr format="[^"]*" name="\(android:[^"]*\)"\s*/>|<attr name="\1"/>|g' \
             -e 's|<attr name="\(android:[^"]*\)" format="[^"]*"\s*/>|<attr name="\1"/>|g' \
             -e 's|android:lStar|android_lStar|g' "$v"
    done
    [ -f "$d/R.txt" ] && sed -n 's/^int id \([^ ]*\) .*/<item type="id" name="\1"\/>/p' "$d/R.txt" >> "$T/aar-overlay/ids.txt"
  fi
done
{ echo '<?xml version="1.0" encoding="utf-8"?><resources>'; echo '<attr name="android_lStar" format="float"/>'
  sort -u "$T/aar-overlay/ids.txt"; echo '</resources>'; } > "$O/aar_ids.xml"

# Glide 3 is built against the support library's fragments: point those class names at androidx.
mkdir -p "$T/glide" && (cd "$T/glide" && unzip -qo "$base/$A/glide-3.7.0.jar")
python3 tools/rewrite-class-names.py "$T/glide" android/support/v4/app/Fragment androidx/fragment/app/Fragment
cp -r "$T/glide/." "$T/classes/"
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -S "$T/aar-overlay/res" "${assets[@]}" -I "$FRAMEWORK" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" -F "$T/resources.apk"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$T/resources.apk
android_custom_package=com.bridetra.telvavia
PROPS
