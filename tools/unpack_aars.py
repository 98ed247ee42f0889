#!/usr/bin/env python3
"""Unpacks the AARs that maven-dependency-plugin copied into <build>/aars: the classes (classes.jar and libs/*.jar)
into <build>/classes, so the module's output is their class path, and res/, R.txt and the package name into
<build>/aar-res/<aar>/ for tools/prepare.py."""
import io, os, re, shutil, sys, zipfile

build = sys.argv[1]
aars = os.path.join(build, 'aars')
classes = os.path.join(build, 'classes')
res_out = os.path.join(build, 'aar-res')
os.makedirs(classes, exist_ok=True)
shutil.rmtree(res_out, ignore_errors=True)


def unpack_jar(data):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith('/') or (name.startswith('META-INF/') and not name.endswith('.kotlin_module')
                                      and not name.startswith('META-INF/services/')):
                continue
            target = os.path.join(classes, name)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with open(target, 'wb') as f:
                f.write(jar.read(name))


for aar in sorted(os.listdir(aars) if os.path.isdir(aars) else []):
    if not aar.endswith('.aar'):
        continue
    stem = aar[:-4]
    with zipfile.ZipFile(os.path.join(aars, aar)) as z:
        names = z.namelist()
        for name in names:
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                unpack_jar(z.read(name))
        out = os.path.join(res_out, stem)
        os.makedirs(out)
        manifest = z.read('AndroidManifest.xml').decode('utf-8', 'replace')
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        with open(os.path.join(out, 'package.txt'), 'w') as f:
            f.write(package)
        if 'R.txt' in names:
            with open(os.path.join(out, 'R.txt'), 'wb') as f:
                f.write(z.read('R.txt'))
        for name in names:
            if name.startswith('res/') and not name.endswith('/'):
                target = os.path.join(out, name)
                os.makedirs(os.path.dirname(target), exist_ok=True)
                with open(target, 'wb') as f:
                    f.write(z.read(name))
