#!/bin/bash
# Called by exec-maven-plugin in generate-sources: aar.sh BASEDIR TARGETDIR JAVA_HOME
# Inputs: TARGET/aar/main.txt (runtime class path: jars and AARs) and test.txt (all AARs, incl.
# test-only ones), both written by dependency:build-classpath.
# 1. unpack each AAR to TARGET/aar/NAME; its classes.jar and libs/*.jar go into
#    TARGET/classes (compile+test class path) or, for test-only AARs, TARGET/test-classes
# 2. aapt: app res + all AAR res -> app R.java + R.txt + resources.ap_; then an R.java per
#    library holding the symbols of its own R.txt with the app's final ids (as AGP does)
# 3. jars still naming android.support.v4.app.Fragment* (Glide 3) get androidx copies (Jetify.java)
# 4. test_config.properties telling Robolectric where the manifest and the .ap_ are
# 5. for the stand-in server (stubs/server): a hosts file sending every host name in
#    stubs/server/hosts to 127.0.0.1, a self-signed key pair for those names and a trust store
set -euo pipefail
B=$1 T=$2 A=$2/aar G=$2/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$G"
main=$(tr ':' '\n' < "$A/main.txt"); all=$(tr ':' '\n' < "$A/test.txt")
res=(); libs=()
for f in $all; do
  d=$A/$(basename "$f" .aar); rm -rf "$d"; unzip -qo "$f" -d "$d"
  if grep -qxF "$f" <<<"$main"; then out=$T/classes; else out=$T/test-classes; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
  done
  rm -f "$out/META-INF/MANIFEST.MF"
  [ "$out" = "$T/classes" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then libs+=("$d"); fi
done
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" \
  -I "$FW" -J "$G" --output-text-symbols "$A" -F "$T/resources.ap_"
for d in "${libs[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  mkdir -p "$G/${pkg//.//}"
  awk -v pkg="$pkg" '
    NR == FNR { k = $2 " " $3; ty[k] = $1; $1 = $2 = $3 = ""; sub(/^ +/, ""); val[k] = $0; next }
    !(($2 " " $3) in val) { print "aar.sh: " pkg ": no " $2 " " $3 " in the app R.txt" > "/dev/stderr"; next }
    { k = $2 " " $3; if (!($2 in body)) order[n++] = $2
      body[$2] = body[$2] "    public static final " ty[k] " " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";\npublic final class R {"
      for (i = 0; i < n; i++) print "  public static final class " order[i] " {\n" body[order[i]] "  }"
      print "}" }' "$A/R.txt" "$d/R.txt" > "$G/${pkg//.//}/R.java"
done
"$3/bin/java" "$B/tools/Jetify.java" "$T/classes" android/support/v4/app/Fragment=androidx/fragment/app/Fragment \
  $(grep '\.jar$' <<<"$main")
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.jalnotia.liteapps
P
S=$T/stub; mkdir -p "$S"
names=$(grep -v '^#' "$B/stubs/server/hosts" | xargs)
{ echo "127.0.0.1 localhost"; for h in $names; do echo "127.0.0.1 $h"; done; } > "$S/hosts"
if [ ! -f "$S/server.p12" ] || [ "$B/stubs/server/hosts" -nt "$S/server.p12" ]; then
  rm -f "$S/server.p12" "$S/trust.p12" "$S/server.cer"
  san=$(for h in $names; do printf 'dns:%s,' "$h"; done)
  "$3/bin/keytool" -genkeypair -keystore "$S/server.p12" -storetype PKCS12 -storepass changeit \
    -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in -ext "SAN=${san%,}" 2>/dev/null
  "$3/bin/keytool" -exportcert -keystore "$S/server.p12" -storepass changeit -alias stub -file "$S/server.cer"
  "$3/bin/keytool" -importcert -noprompt -keystore "$S/trust.p12" -storetype PKCS12 -storepass changeit \
    -alias stub -file "$S/server.cer" 2>/dev/null
fi
