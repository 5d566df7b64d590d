#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars and puts their classes on the class path
# (target/classes; those of the tests' own AARs go to target/test-aar-classes), runs aapt over the
# app's and the AARs' resources, and makes the API stand-in's key (target/stub.p12).
# Run by Maven at generate-sources; $1 is the key's password.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
mkdir -p "$out/classes" "$out/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for aar in "$out"/aars/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
# AARs that only the tests use (Robolectric's androidx.test) go on the test class path alone
mkdir -p "$out/test-aar-classes"
for aar in "$out"/test-aars/*.aar; do
    [ -f "$out/aars/$(basename "$aar")" ] && continue
    unzip -p "$aar" classes.jar > "$out/test-aar.jar" && unzip -q -o "$out/test-aar.jar" -d "$out/test-aar-classes" -x 'META-INF/*'
done
rm -f "$out/test-aar.jar"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml "${res[@]}" --auto-add-overlay \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
rm -f "$out/generated-sources/r/com/example/LuxxHavenApp/R.java"

if [ ! -f "$out/stub.p12" ]; then
    keytool -genkeypair -alias api -keyalg RSA -dname CN=api.example \
        -ext SAN=dns:api.example,dns:booking-api.example,dns:app-host.example,dns:app.example \
        -validity 30 -storetype PKCS12 -keystore "$out/stub.p12" -storepass "$1" -keypass "$1"
fi
