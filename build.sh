# Builds Capacitor and the resource apk, then runs the tests.
set -e
npm ci
mvn -q dependency:copy-dependencies
C=node_modules/@capacitor/android/capacitor/src/main
D=target/dependency
P=com.getcapacitor.android
S=
for a in $D/*.aar; do
x=target/${a##*/}
unzip -qo $a -d $x
unzip -qo $x/classes.jar -d target/classes
[ -d $x/res ] && S="$S -S $x/res"
[ -s $x/R.txt ] && P=$P:$(grep -Po 'package="\K[^"]*' $x/AndroidManifest.xml)
done
sed -i 's/<id name/<item type="id" name/' target/*.aar/res/values/values.xml
mkdir -p target/gen
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $D/android-all-*.jar -S $C/res $S -A src/main/assets -A $C/assets -F target/res.apk -J target/gen --extra-packages $P
rm target/gen/com/synenix/training/R.java
javac -d target/classes -cp "$D/*:target/classes" $(find target/gen $C/java -type f)
mvn test
