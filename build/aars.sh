#!/usr/bin/env bash
# Unpacks the .aar files that build/libs copied to target/libs/aars: their classes.jar are merged
# into target/libs/aar-classes.jar (the app module's one system-scope dependency), and their res/
# are compiled with the app's src/main/res by aapt into target/resources.ap_ (read by Robolectric)
# and the library R classes in target/generated-r (the app's own R is the committed one).
set -euo pipefail
cd "$(dirname "$0")/.."
LIBS=target/libs
rm -rf "$LIBS/unpacked" "$LIBS/classes" target/generated-r
mkdir -p "$LIBS/unpacked" "$LIBS/classes" target/generated-r
resargs=()
packages=()
for aar in "$LIBS"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$LIBS/unpacked/$name"
    mkdir -p "$dir"
    unzip -qo "$aar" 'classes.jar' 'R.txt' 'AndroidManifest.xml' 'res/*' -d "$dir" 2>/dev/null || true
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$LIBS/classes"
    fi
    if [ -d "$dir/res" ]; then
        # aapt 1 reads neither <id name="x"/> under values, android:lStar (API 31) nor a fraction dimen.
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i \
            -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
            -e '/android:lStar/d' -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#' {} +
        # ... nor an attr named twice in one declare-styleable ...
        find "$dir/res" -path '*values*' -name '*.xml' -exec perl -0pi -e \
            's{(<declare-styleable\b.*?</declare-styleable>)}{my %seen; my $b = $1; $b =~ s/^\s*<attr name="([^"]+)"\s*\/>\n/$seen{$1}++ ? "" : $&/gme; $b}gse' {} +
        # ... nor the API 31+ resources that the framework-res.apk it links against lacks.
        find "$dir/res" -maxdepth 1 -type d -regex '.*-v3[1-9]$' -exec rm -rf {} +
        # ... nor <macro>: each @macro/name takes the macro's value.
        perl -0 -MFile::Find -e 'my (%m, @f); find(sub { push @f, $File::Find::name if /\.xml$/ }, $ARGV[0]);
            for (@f) { local @ARGV = ($_); my $s = <>; $m{$1} = $2 while $s =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g }
            for (@f) { local @ARGV = ($_); my $s = <>; my $o = $s; $s =~ s/^\s*<macro name="[^"]+">[^<]*<\/macro>\n//mg;
                1 while $s =~ s/\@macro\/([\w.]+)/$m{$1}/g; if ($s ne $o) { open my $h, ">", $_; print $h $s } }' "$dir/res"
        # ... nor an @id/ that no file declares with @+id/.
        find "$dir/res" -path '*layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        resargs+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -s "$dir/R.txt" ] && [ -n "$pkg" ] && [ "$pkg" != androidx.recyclerview ]; then
        packages+=("$pkg")
    fi
done
rm -f "$LIBS/aar-classes.jar"
(cd "$LIBS/classes" && jar cf ../aar-classes.jar .)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${resargs[@]}" \
    -J target/generated-r -F target/resources.ap_ \
    --extra-packages "$extra"
# The committed R classes stay the app's own.
rm -rf target/generated-r/com/selvovel/nuanxin
