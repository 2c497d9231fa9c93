#!/usr/bin/env bash
# Unpacks the support library's AARs and makes R and the resource table with aapt (run by Maven in generate-sources).
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
out=$1
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/generated-test-resources/com/android/tools"
overlay=()
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aars/$name"
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  target="$out/classes"
  case "$name" in monitor-*|espresso-*) target="$out/test-classes" ;; esac
  [ ! -f "$dir/classes.jar" ] || (cd "$target" && jar xf "$dir/classes.jar")
  case "$name" in
    support-compat-*) overlay=(--auto-add-overlay --extra-packages android.support.compat -S "$dir/res") ;;
  esac
done
aapt package -f -m -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${overlay[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.miraren
PROPS
# The tree keeps its own com.miraren.Manifest (the permission names); aapt's copy of it would clash.
rm -f "$out/generated-sources/r/com/miraren/Manifest.java"
