#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AAR libraries' classes on the class path,
# and makes R and the resource package (target/resources.ap_) with aapt from src/main/res and the
# libraries' own res/ folders. Robolectric finds them through com/android/tools/test_config.properties.
set -euo pipefail
fw="$1"
t=target
rm -rf "$t/aar-x" "$t/aar-classes" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/aar-classes" "$t/classes" "$t/aar-test-classes" "$t/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for aar in "$t"/aar/*.aar; do
  n=$(basename "$aar" .aar)
  d="$t/aar-x/$n"
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$t/aar-classes" -x 'META-INF/*' 2>/dev/null
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$t/aar-classes" -x 'META-INF/*' 2>/dev/null; done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    pkgs+=("$p")
    # aapt refuses <id name=".."/>: folders that hold only such ids are left out; the app declares them.
    grep -rqs '<id name=' "$d/res" || res+=(-S "$d/res")
  fi
done
for aar in "$t"/aar-test/*.aar; do
  [ -f "$aar" ] || continue
  d="$t/aar-x/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  unzip -q -o "$d/classes.jar" -d "$t/aar-test-classes" -x 'META-INF/*' 2>/dev/null
done
cp -r "$t/aar-classes/." "$t/classes/"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml \
  "${res[@]}" --extra-packages "$extra" -I "$fw" -F "$t/resources.ap_"
mkdir -p "$t/classes/com/android/tools"
cat > "$t/classes/com/android/tools/test_config.properties" <<EOP
android_resource_apk=$(pwd)/$t/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=b1.service.mobile.android
EOP
# SQLCipher's native library cannot load on the JVM: a stand-in built for the host (see stubs/native/sqlcipher.c),
# found through java.library.path (surefire's argLine).
mkdir -p "$t/native"
gcc -shared -fPIC -o "$t/native/libsqlcipher.so" stubs/native/sqlcipher.c
