#!/usr/bin/env bash
# Team build: one build at a time (flock), errors grouped by file.
# Usage: bash build/check.sh [PATTERN]        compile; PATTERN filters the error lines (e.g. ui/base)
#        bash build/check.sh --test CLASSES   compile and run those test classes (e.g. MainActivityTest)
cd "$(dirname "$0")/.."
exec 9>/tmp/wt-core-build.lock
flock 9
log=/tmp/wt-core-build.$$.log
if [ "${1:-}" = --test ]; then
  mvn -B -o test -Dtest="$2" -Dsurefire.failIfNoSpecifiedTests=false > $log 2>&1
else
  mvn -B -o -q compile > $log 2>&1
fi
rc=$?
cp $log /tmp/wt-core-build.log
sed 's/\x1b\[[0-9;]*m//g' $log | grep -E '^(src|stubs|target)/.*(error|warning: unre)|^\[ERROR\] /' | sed 's|^\[ERROR\] /work/wt-core/||' | sort -u > /tmp/wt-core-errors.$$.txt
if [ "${1:-}" = --test ]; then
  cat /tmp/wt-core-errors.$$.txt
  grep -E 'Tests run:|FAIL|Exception|expected' $log | head -40
  echo "== rc=$rc (surefire reports: target/surefire-reports/; log: $log)"
  exit $rc
fi
if [ -n "${1:-}" ]; then grep -E "$1" /tmp/wt-core-errors.$$.txt; else cat /tmp/wt-core-errors.$$.txt; fi
echo "== build rc=$rc; $(wc -l < /tmp/wt-core-errors.$$.txt) error lines in all (full list: /tmp/wt-core-errors.$$.txt; log: $log)"
