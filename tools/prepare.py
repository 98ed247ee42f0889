#!/usr/bin/env python3
"""Build steps of app/pom.xml that Maven has no plugin for.

prepare ROOT BUILD
  1. Resources: the libraries' res/ (from libs/target/aar-res) filtered for Debian's aapt v1 and the API 29
     framework, and src/main/res, are compiled by aapt into BUILD/resources.ap_ and the app's R class. The other
     packages of this project that have R classes get a copy of it; each library gets its own R from its R.txt,
     with the values of this resource table. public.xml entries whose resource is not defined are left out.
  2. Sources: src/main/java less the files named in build-exclude.txt, less the given R classes (the build's R
     stands in their place) and less the hand-kept VehicleDao_Impl (kapt makes its twin), plus stubs/, are copied
     into BUILD/src-main; src/test/java less the excluded files into BUILD/src-test.
  3. BUILD/test-config/com/android/tools/test_config.properties tells Robolectric where the manifest and the
     resource APK are.
after-kapt ROOT BUILD
  Puts the hand-kept VehicleDao_Impl in place of the one Room's processor generated.
"""
import os, re, shutil, subprocess, sys

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.veltato.bike'
# Packages of this project that read resources through an R class of their own.
APP_R_PACKAGES = ['com.veltato.bike.connection', 'com.elnobex.utils', 'com.triggertrap.seekarc',
                  'it.ralletix.aprilia.navigator', 'com.sap.cec.marketing.ymkt.mobile', 'com.dralelix.sdk.core',
                  'com.dralelix.cobolibrary']
HAND_KEPT = 'com/veltato/bike/database/dao/VehicleDao_Impl.java'
# android:lStar is newer than the API 29 framework aapt reads; SDK 35 has it under this id.
LSTAR = 0x01010647
FILE_TYPES = {'layout', 'drawable', 'mipmap', 'raw', 'xml', 'menu', 'anim', 'animator', 'font', 'color',
              'interpolator', 'transition'}


def write_if_changed(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if os.path.exists(path):
        with open(path, encoding='utf-8') as f:
            if f.read() == text:
                return
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


def api_level(folder):
    m = re.search(r'-v(\d+)$', folder)
    return int(m.group(1)) if m else 0


def filter_library_res(src, dst):
    macros = {}
    for folder in os.listdir(src):
        if not folder.startswith('values'):
            continue
        for name in os.listdir(os.path.join(src, folder)):
            with open(os.path.join(src, folder, name), encoding='utf-8') as f:
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', f.read()):
                    macros[m.group(1)] = m.group(2).strip()
    for folder in os.listdir(src):
        if api_level(folder) > 29:
            continue
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            target = os.path.join(dst, folder, name)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            if not name.endswith('.xml'):
                shutil.copyfile(path, target)
                continue
            with open(path, encoding='utf-8') as f:
                text = f.read()
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
            text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
            text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
            text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
            text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', text)
            text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
            text = re.sub(r'<dimen name="([^"]+)">(\d+(\.\d+)?%)</dimen>',
                          r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
            if folder.startswith('layout'):
                text = text.replace('"@id/', '"@+id/')
            with open(target, 'w', encoding='utf-8') as f:
                f.write(text)


def defined_app_resources(res):
    defined = set()
    for folder in os.listdir(res):
        base = folder.split('-')[0]
        for name in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, name)
            if base in FILE_TYPES:
                defined.add((base, name.split('.')[0]))
            if not name.endswith('.xml'):
                continue
            with open(path, encoding='utf-8') as f:
                text = f.read()
            for m in re.finditer(r'@\+id/([A-Za-z0-9_]+)', text):
                defined.add(('id', m.group(1)))
            if base != 'values':
                continue
            for m in re.finditer(r'<(\w[\w-]*)\s+([^>]*?)name="([^"]+)"', text):
                tag, attrs, rname = m.groups()
                if tag == 'item':
                    t = re.search(r'type="([^"]+)"', attrs)
                    if t:
                        defined.add((t.group(1), rname))
                    continue
                kind = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}.get(tag, tag)
                defined.add((kind, rname))
    return defined


def copy_app_res(src, dst):
    shutil.copytree(src, dst)
    public = os.path.join(dst, 'values', 'public.xml')
    if not os.path.exists(public):
        return
    defined = defined_app_resources(dst)
    with open(public, encoding='utf-8') as f:
        text = f.read()
    # R turns the dots of a style's name into underscores: find the defined name behind each pinned one.
    by_field = {(rtype, name.replace('.', '_')): name for rtype, name in defined}
    kept, left = [], 0
    for line in text.splitlines():
        m = re.search(r'<public type="([^"]+)" name="([^"]+)"', line)
        if m:
            name = by_field.get((m.group(1), m.group(2)))
            if name is None:
                left += 1
                continue
            line = line.replace(f'name="{m.group(2)}"', f'name="{name}"')
        kept.append(line)
    if left:
        print(f'prepare: {left} pinned resources of public.xml are not defined yet and were left out')
    with open(public, 'w', encoding='utf-8') as f:
        f.write('\n'.join(kept) + '\n')


def read_symbols(path):
    values = {}
    with open(path, encoding='utf-8') as f:
        for line in f:
            parts = line.split(' ', 3)
            if len(parts) == 4:
                values[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return values


def library_r(package, lib_symbols, values):
    values = dict(values)
    if package == 'androidx.core' and ('styleable', 'ColorStateListItem') in values:
        # Put android:lStar back into the styleable, kept in ascending order, and move the indexes with it.
        old = [int(v, 16) for v in re.findall(r'0x[0-9a-f]+', values[('styleable', 'ColorStateListItem')][1])]
        new = sorted(old + [LSTAR])
        values[('styleable', 'ColorStateListItem')] = ('int[]', '{ %s }' % ', '.join('0x%08x' % v for v in new))
        for (rtype, name), (kind, value) in list(values.items()):
            if rtype == 'styleable' and name.startswith('ColorStateListItem_'):
                values[(rtype, name)] = (kind, str(new.index(old[int(value)])))
        values[('styleable', 'ColorStateListItem_android_lStar')] = ('int', str(new.index(LSTAR)))
    classes = {}
    for (rtype, name), (kind, _) in lib_symbols.items():
        value = values.get((rtype, name))
        if value is not None:
            classes.setdefault(rtype, []).append((name, value))
    out = [f'package {package};', '', 'public final class R {']
    for rtype in sorted(classes):
        out.append(f'  public static final class {rtype} {{')
        for name, (kind, value) in sorted(classes[rtype]):
            out.append(f'    public static {kind} {name} = {value};')
        out.append('  }')
    out.append('}')
    return '\n'.join(out) + '\n'


def resources(root, build):
    res_dir = os.path.join(build, 'res')
    shutil.rmtree(res_dir, ignore_errors=True)
    app_res = os.path.join(res_dir, 'app')
    if os.path.isdir(os.path.join(root, 'src/main/res')):
        copy_app_res(os.path.join(root, 'src/main/res'), app_res)
    else:
        os.makedirs(app_res)
    libs = []
    aar_res = os.path.join(root, 'libs/target/aar-res')
    # Consumers before what they build on: aapt takes the first definition it meets.
    order = ['material', 'appcompat']
    for stem in sorted(os.listdir(aar_res), key=lambda s: (next((i for i, o in enumerate(order) if s.startswith(o + '-')), 99), s)):
        src = os.path.join(aar_res, stem, 'res')
        with open(os.path.join(aar_res, stem, 'package.txt')) as f:
            package = f.read().strip()
        dst = os.path.join(res_dir, stem)
        if os.path.isdir(src):
            filter_library_res(src, dst)
        libs.append((stem, package, dst))
    gen = os.path.join(build, 'generated-sources/r')
    shutil.rmtree(gen, ignore_errors=True)
    aapt_gen = os.path.join(build, 'aapt-gen')
    shutil.rmtree(aapt_gen, ignore_errors=True)
    os.makedirs(aapt_gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', os.path.join(root, 'src/main/AndroidManifest.xml'),
           '-S', app_res]
    for _, _, dst in libs:
        if os.path.isdir(dst):
            cmd += ['-S', dst]
    if os.path.isdir(os.path.join(root, 'src/main/assets')):
        cmd += ['-A', os.path.join(root, 'src/main/assets')]
    cmd += ['-I', FRAMEWORK, '-J', aapt_gen, '--output-text-symbols', build, '-F', os.path.join(build, 'resources.ap_')]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit('prepare: aapt failed')
    values = read_symbols(os.path.join(build, 'R.txt'))
    with open(os.path.join(aapt_gen, *APP_PACKAGE.split('.'), 'R.java'), encoding='utf-8') as f:
        app_r = f.read()
    write_if_changed(os.path.join(gen, *APP_PACKAGE.split('.'), 'R.java'), app_r)
    for package in APP_R_PACKAGES:
        write_if_changed(os.path.join(gen, *package.split('.'), 'R.java'),
                         app_r.replace(f'package {APP_PACKAGE};', f'package {package};', 1))
    lib_packages = {}
    for stem, package, _ in libs:
        symbols = os.path.join(aar_res, stem, 'R.txt')
        if package in APP_R_PACKAGES or package == APP_PACKAGE or not os.path.exists(symbols):
            continue
        lib_packages.setdefault(package, {}).update(read_symbols(symbols))
    for package, symbols in lib_packages.items():
        if symbols:
            write_if_changed(os.path.join(gen, *package.split('.'), 'R.java'), library_r(package, symbols, values))


def excluded(root):
    out = set()
    path = os.path.join(root, 'build-exclude.txt')
    if os.path.exists(path):
        with open(path) as f:
            for line in f:
                line = line.split('#')[0].strip()
                if line:
                    out.add(line)
    return out


def copy_tree(root, trees, dst):
    """Copies the .kt and .java files of trees ((folder, prefix) pairs) into dst, less the excluded ones, the given
    R classes and the hand-kept Room code; removes from dst what is no longer wanted."""
    skip = excluded(root)
    wanted = {}
    for tree, prefix in trees:
        for folder, _, files in os.walk(tree):
            for name in files:
                path = os.path.join(folder, name)
                rel = os.path.relpath(path, tree)
                if (os.path.relpath(path, root) in skip or rel == HAND_KEPT or re.fullmatch(r'R(\.\d+)?\.java', name)
                        or not name.endswith(('.kt', '.java'))):
                    continue
                wanted[os.path.join(prefix, rel)] = path
    for folder, _, files in os.walk(dst):
        for name in files:
            rel = os.path.relpath(os.path.join(folder, name), dst)
            if rel not in wanted:
                os.remove(os.path.join(folder, name))
    for rel, path in wanted.items():
        with open(path, encoding='utf-8') as f:
            write_if_changed(os.path.join(dst, rel), f.read())


def sources(root, build):
    copy_tree(root, [(os.path.join(root, 'src/main/java'), ''), (os.path.join(root, 'stubs'), '')],
              os.path.join(build, 'src-main'))
    copy_tree(root, [(os.path.join(root, 'src/test/java'), '')], os.path.join(build, 'src-test'))


def test_config(root, build):
    write_if_changed(os.path.join(build, 'test-config/com/android/tools/test_config.properties'),
                     f'android_merged_manifest={os.path.abspath(os.path.join(root, "src/main/AndroidManifest.xml"))}\n'
                     f'android_resource_apk={os.path.abspath(os.path.join(build, "resources.ap_"))}\n'
                     f'android_custom_package={APP_PACKAGE}\n')


def after_kapt(root, build):
    generated = os.path.join(build, 'generated-sources/kapt/compile', HAND_KEPT)
    if os.path.exists(generated) and os.path.relpath(os.path.join(root, 'src/main/java', HAND_KEPT), root) not in excluded(root):
        shutil.copyfile(os.path.join(root, 'src/main/java', HAND_KEPT), generated)


if __name__ == '__main__':
    step, root, build = sys.argv[1], os.path.abspath(sys.argv[2]), os.path.abspath(sys.argv[3])
    if step == 'prepare':
        resources(root, build)
        sources(root, build)
        test_config(root, build)
    else:
        after_kapt(root, build)
