#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar (classes into
# target/classes or target/test-classes) and makes R for the app and the AARs with aapt.
set -e
cd target
res=(); pkgs=()
for scope in main test; do
    out=classes; [ $scope = test ] && out=test-classes
    mkdir -p $out
    for aar in $(find aar/$scope -name '*.aar' 2>/dev/null); do
        dir=${aar%.aar}
        rm -rf $dir && unzip -qo $aar -d $dir
        [ -f $dir/classes.jar ] && unzip -qo $dir/classes.jar -d $out
        if [ $scope = main ] && [ -d $dir/res ]; then
            res+=(-S $dir/res)
            pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml))
        fi
    done
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages $(IFS=:; echo "${pkgs[*]}") \
    -J generated-sources/r -F resources.ap_
