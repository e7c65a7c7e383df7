#!/usr/bin/env python3
"""Makes the APK built by aapt2 a framework package like the vendor's: aapt2 takes only dotted
package names. name_package.py APK OLD NEW renames package OLD to NEW (no longer than OLD) in its
resources.arsc, in the package header and in the library table that maps the package's own
references (its styles' parents and attributes) to its fixed id 0x02."""
import sys
import zipfile


def rewrite(table, old, new):
    old_name = old.encode('utf-16-le')
    return table.replace(old_name + b'\0\0', new.encode('utf-16-le').ljust(len(old_name), b'\0') + b'\0\0')


apk, old, new = sys.argv[1], sys.argv[2], sys.argv[3]
with zipfile.ZipFile(apk) as source:
    entries = [(info, source.read(info)) for info in source.infolist()]
with zipfile.ZipFile(apk, 'w') as target:
    for info, data in entries:
        if info.filename == 'resources.arsc':
            target.writestr(info, rewrite(data, old, new), compress_type=zipfile.ZIP_STORED)
        else:
            target.writestr(info, data, compress_type=info.compress_type)
