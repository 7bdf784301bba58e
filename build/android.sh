#!/usr/bin/env bash
# Android build step Maven runs before compiling: puts the classes of every unpacked AAR
# on the class path (target/classes), makes R for the app and each library with aapt, and
# writes the resource package and the config Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=() pkgs=() support=()
for a in $(find "$T/aars" -name '*.aar' | sort); do
	d=${a%.aar}
	[ -d "$d" ] || unzip -qo "$a" -d "$d"
	m=$d/AndroidManifest.xml
	[ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$T/classes"
	for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$T/classes"; done
	p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
	case "$d" in
	*/com/android/support/*|*/android/arch/*) support+=("$p") ;;
	*) pkgs+=("$p"); [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res") ;;
	esac
done
join() { local IFS=:; echo "$*"; }
common=(package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}"
	-I "$FRAMEWORK" -J "$T/generated-sources/r")
aapt "${common[@]}" -A src/main/assets -F "$T/resources.ap_" --extra-packages "$(join "${pkgs[@]}")"
aapt "${common[@]}" --extra-packages "$(join "${support[@]}")"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CFG
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=oi.agricultural.market
CFG
