#!/usr/bin/env bash
# Called by app/pom.xml (exec-maven-plugin, phase generate-sources).
# Compiles app + library resources with Debian's aapt v1 into a resource apk, generates R.java
# for the app and for every library package, and writes Robolectric's test_config.properties.
# Usage: aapt-res.sh <project root> <unpacked aars dir> <build dir> <android-all jar> <package>
set -euo pipefail
app=$1; aars=$2; build=$3; androidall=$4; pkg=$5
here=$(cd "$(dirname "$0")" && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "aapt/framework-res missing: run scripts/setup.sh" >&2; exit 1; }

# 1. Framework "extension" apk: Debian's framework-res.apk is API 29; AndroidX/Material reference
#    newer public framework symbols (android:lStar, @android:color/system_*, ...). Declare every
#    public symbol of the API-35 android.R that API 29 lacks, with its real public ID, in a tiny
#    package-0x01 apk that aapt loads as a second -I. (Runtime uses Robolectric's real API 35
#    framework, so only the IDs matter.)
ext=$build/fw-ext; rm -rf "$ext"; mkdir -p "$ext/res/values"
java -cp "$androidall" "$here/DumpAndroidR.java" > "$ext/r35.txt"
aapt dump resources "$FW" 2>/dev/null | grep -oE 'spec resource 0x01[0-9a-f]+ android:[a-z]+/[A-Za-z0-9_.]+' \
  | awk '{print $4}' | sed 's|^android:||; s|\.|_|g' > "$ext/r29.txt"
perl -e '
  my ($r35, $r29, $dir) = @ARGV; my %have;
  open my $h, "<", $r29 or die; while (<$h>) { chomp; $have{$_} = 1 } close $h;
  my %def = (attr => sub { qq(<attr name="$_[0]" format="reference|string|integer|boolean|color|float|dimension|fraction"/>) },
             color => sub { qq(<color name="$_[0]">#ff000000</color>) }, bool => sub { qq(<bool name="$_[0]">false</bool>) },
             dimen => sub { qq(<dimen name="$_[0]">0dp</dimen>) }, id => sub { qq(<item type="id" name="$_[0]"/>) },
             string => sub { qq(<string name="$_[0]">x</string>) }, integer => sub { qq(<integer name="$_[0]">0</integer>) });
  open my $p, ">", "$dir/public.xml" or die; open my $d, ">", "$dir/defs.xml" or die;
  print $p "<resources>\n"; print $d "<resources>\n"; my $n = 0;
  open my $in, "<", $r35 or die;
  while (<$in>) { my ($t, $name, $id) = split; next if $have{"$t/$name"} || !$def{$t};
    next if ((hex($id) >> 16) & 0xff) >= 0x20;     # skip staged (flagged-API) ids
    print $p qq(  <public type="$t" name="$name" id="$id"/>\n); print $d "  ", $def{$t}->($name), "\n"; $n++ }
  print $p "</resources>\n"; print $d "</resources>\n"; print "fw-ext: $n newer framework symbols\n";
' "$ext/r35.txt" "$ext/r29.txt" "$ext/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$ext/AndroidManifest.xml"
aapt package -x -f -M "$ext/AndroidManifest.xml" -S "$ext/res" -F "$ext/fw-ext.apk"

# 2. resource dirs: app first (highest priority), then libraries in dependency order
args=(-S "$app/src/main/res")
while IFS= read -r aar; do
  [ -d "$aars/$aar/res" ] && args+=(-S "$aars/$aar/res")
done < "$aars/order.txt"
[ -d "$app/src/main/assets" ] && args+=(-A "$app/src/main/assets")

# The apk is only used by Robolectric, so compile it from the test manifest when there is one
# (= what AGP's manifest merger would produce for unit tests, e.g. ui-test-manifest's activity).
manifest=$app/src/test/AndroidManifest.xml; [ -f "$manifest" ] || manifest=$app/src/main/AndroidManifest.xml

gen=$build/generated-sources/r; rtxt=$build/r-txt
rm -rf "$gen" "$rtxt"; mkdir -p "$gen" "$rtxt"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" "${args[@]}" \
  -I "$FW" -I "$ext/fw-ext.apk" \
  -J "$gen" --output-text-symbols "$rtxt" -F "$build/resources.ap_" 2> "$build/aapt.log" \
  || { grep -v '^ResourceType W\|^warning: Package not found' "$build/aapt.log" >&2; exit 1; }
echo "aapt: $build/resources.ap_ ($(stat -c %s "$build/resources.ap_") bytes), ${#args[@]} args"

# 3. library R classes (only each library's own symbols, IDs from the app's table)
perl "$here/gen-lib-r.pl" "$rtxt/R.txt" "$aars" "$gen" "$pkg"

# 4. Robolectric "binary resources" config (what AGP's includeAndroidResources writes)
cfg=$build/generated-test-resources/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$build/resources.ap_
android_custom_package=$pkg
PROPS
