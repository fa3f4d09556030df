# Unpacks the aar dependencies and makes R and the resource package with Debian's aapt.
set -e
mkdir -p target/generated-sources/r target/classes target/test-classes/com/android/tools
pkgs=""; res=""
for a in target/aar/*.aar target/test-aar/*.aar; do
  [ -f "$a" ] || continue
  n=${a%.aar}; rm -rf "$n"; mkdir -p "$n"; (cd "$n" && jar xf "../$(basename "$a")")
  out=target/classes; case "$a" in target/test-aar/*) out=target/test-classes;; esac
  [ -f "$n/classes.jar" ] && (cd "$out" && jar xf "$OLDPWD/$n/classes.jar")
  case "$a" in target/aar/*) if [ -d "$n/res" ]; then res="$res -S $n/res"; pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml" | head -1)"; fi;; esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res ${pkgs:+--extra-packages ${pkgs#:}} -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
printf 'android_resource_apk=%s/target/resources.ap_\nandroid_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_custom_package=%s\n' "$PWD" "$PWD" "$pkg" > target/test-classes/com/android/tools/test_config.properties
