#!/usr/bin/env bash
# Build step of pom.xml (generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class path, runs Debian's aapt for R and the resource apk, and writes
# what the tests need: Robolectric's test_config.properties, the hosts file that points
# publisher.example at this machine, and the publisher stand-in's self-signed certificate.
# Usage: bash android-prepare.sh <target directory> <keytool>
set -euo pipefail
target=$1
keytool=$2
base=$(pwd)
classes=$target/classes
mkdir -p "$classes" "$target/generated-sources/aapt" "$target/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$target"/aars/*/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  [ -f "$dir/classes.jar" ] && (cd "$classes" && jar xf "$dir/classes.jar")
  for lib in "$dir"/libs/*.jar; do
    [ -f "$lib" ] && (cd "$classes" && jar xf "$lib")
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  -J "$target/generated-sources/aapt" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.talmedex.gospelmusicradio
PROPS

[ -f "$target/hosts" ] || echo "127.0.0.1 publisher.example" > "$target/hosts"
if [ ! -f "$target/publisher.p12" ]; then
  "$keytool" -genkeypair -alias publisher -keyalg RSA -keysize 2048 -validity 3650 -dname CN=publisher.example \
    -ext SAN=dns:publisher.example -storetype PKCS12 -keystore "$target/publisher.p12" \
    -storepass changeit -keypass changeit
fi
