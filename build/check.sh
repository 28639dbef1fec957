#!/usr/bin/env bash
# Team build for the core branch: one build at a time (flock), errors grouped by file.
# Usage: bash build/check.sh [PATTERN]   (PATTERN filters the error lines, e.g. ui/base)
cd "$(dirname "$0")/.."
exec 9>/tmp/wt-core-build.lock
flock 9
mvn -B -o -q compile > /tmp/wt-core-build.log 2>&1
rc=$?
sed 's/\x1b\[[0-9;]*m//g' /tmp/wt-core-build.log | grep -E '^(src|stubs|target)/.*(error|warning: unre)|^\[ERROR\] /' | sed 's|^\[ERROR\] /work/wt-core/||' | sort -u > /tmp/wt-core-errors.txt
cp /tmp/wt-core-errors.txt /tmp/wt-core-errors.$$.txt
if [ -n "${1:-}" ]; then grep -E "$1" /tmp/wt-core-errors.$$.txt; else cat /tmp/wt-core-errors.$$.txt; fi
echo "== build rc=$rc; $(wc -l < /tmp/wt-core-errors.$$.txt) error lines in all (full list: /tmp/wt-core-errors.$$.txt; log: /tmp/wt-core-build.log)"
