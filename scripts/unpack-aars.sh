#!/usr/bin/env bash
# Called by android-deps/pom.xml (exec-maven-plugin, phase generate-resources).
# $1 = file with the resolved AAR paths (output of dependency:build-classpath, ':'-separated,
#      in dependency order), $2 = dir to unpack the AARs into, $3 = output classes dir.
# Unpacks every AAR, then merges classes.jar + libs/*.jar of all of them into $3 (the module's
# target/classes, which the reactor hands to dependants as this module's "jar").
# Kotlin module files (META-INF/*.kotlin_module) are renamed to stay unique; service files are
# concatenated.
set -euo pipefail
list=$1; aars=$2; out=$3
rm -rf "$aars"; mkdir -p "$aars" "$out"
: > "$aars/order.txt"
tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
tr ":" "\n" < "$list" | while IFS= read -r aar || [ -n "$aar" ]; do
  [ -n "$aar" ] || continue
  gdir=$(dirname "$(dirname "$(dirname "$aar")")")          # .../<group path>
  name="$(basename "$(dirname "$gdir")").$(basename "$gdir")_$(basename "$aar" .aar)"
  d="$aars/$name"
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  echo "$name" >> "$aars/order.txt"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    rm -rf "$tmp/x"; mkdir -p "$tmp/x"
    unzip -q -o "$j" -d "$tmp/x"
    rm -f "$tmp/x/META-INF/MANIFEST.MF"
    if [ -d "$tmp/x/META-INF" ]; then
      for km in "$tmp/x/META-INF/"*.kotlin_module; do
        [ -f "$km" ] && mv "$km" "$tmp/x/META-INF/${name}__$(basename "$km")"
      done
      if [ -d "$tmp/x/META-INF/services" ]; then
        mkdir -p "$out/META-INF/services"
        for sf in "$tmp/x/META-INF/services/"*; do
          cat "$sf" >> "$out/META-INF/services/$(basename "$sf")"; echo >> "$out/META-INF/services/$(basename "$sf")"
        done
        rm -rf "$tmp/x/META-INF/services"
      fi
    fi
    cp -a "$tmp/x/." "$out/"
  done
done
# make the (aapt2-era) library resources digestible by aapt v1
perl "$(dirname "$0")/aapt1-compat.pl" "$aars"
echo "unpack-aars: $(wc -l < "$aars/order.txt") AARs unpacked into $aars, classes merged into $out"
