#!/usr/bin/env bash
# Called by app/pom.xml (phase generate-sources): copies src/main/java into the build's source dir,
# leaving out the first-commit files listed in build-excludes.txt (those that do not compile yet).
# Usage: filter-sources.sh <project root> <output dir>
set -euo pipefail
root=$1; out=$2
rm -rf "$out"; mkdir -p "$out"
cp -pr "$root/src/main/java/." "$out/"
n=0
if [ -f "$root/build-excludes.txt" ]; then
  while IFS= read -r f || [ -n "$f" ]; do
    f=${f%%#*}; f=$(echo "$f" | xargs)
    [ -n "$f" ] || continue
    rm -f "$out/$f"; n=$((n+1))
  done < "$root/build-excludes.txt"
fi
echo "filter-sources: $(find "$out" -type f | wc -l) source files, $n left out (build-excludes.txt)"
