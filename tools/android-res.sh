#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources): android-res.sh <basedir> <target-dir>
# Unzips the AARs' classes onto the class path, runs aapt for R and the resource APK, writes Robolectric's config.
set -euo pipefail
BASE=$1; T=$2
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASE/src/main/AndroidManifest.xml
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }

# 1. each AAR's classes.jar (+ libs/*.jar) goes into target/classes (test-scope AARs: target/test-classes)
for scope in main test; do
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  rm -rf "$T/aar/$scope"; mkdir -p "$T/aar/$scope" "$out"
  IFS=: read -r -a aars <<<"$(cat "$T/aar/$scope.txt" 2>/dev/null || true)"
  i=0
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    i=$((i+1)); d=$T/aar/$scope/$(printf %02d $i)-$(basename "$aar" .aar)/   # numbered: AAR file names can clash
    unzip -qo "$aar" -d "$d"
    for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  done
  rm -f "$out/META-INF/MANIFEST.MF"
done

# 2. aapt: app res first (it wins), then every AAR's res; R.java for the app, the helper library and each AAR's package
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
res=(-S "$BASE/src/main/res"); assets=(); pkgs=(com.brinetor.app)
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
for d in "$T"/aar/main/*/; do
  [ -d "$d" ] || continue
  [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ] && res+=(-S "$d"res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
  [ -n "$p" ] && [ "$p" != "$app_pkg" ] && pkgs+=("$p")
done
gen=$T/generated-sources/aapt; apk=$T/aapt/resources.ap_
rm -rf "$gen"; mkdir -p "$gen" "$T/aapt"
aapt package -f -m --auto-add-overlay -M "$MANIFEST" "${res[@]}" "${assets[@]}" -I "$FW" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" -J "$gen" -F "$apk"

# 3. Robolectric's "build system API" file: it loads this resource APK and manifest
cfg=$T/test-classes/com/android/tools/test_config.properties
mkdir -p "$(dirname "$cfg")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' "$MANIFEST" "$apk" "$app_pkg" > "$cfg"
