#!/usr/bin/env python3
"""Makes the APK built by aapt2 a framework package like the vendor's: aapt2 takes only dotted
package names and marks a package id other than 0x7f as a shared library. name_package.py APK OLD
NEW renames package OLD to NEW (no longer than OLD) in its resources.arsc and drops the library
table, so that apps built against it refer to its resources by their fixed ids."""
import struct
import sys
import zipfile

LIBRARY_CHUNK = 0x0203


def drop_library(package):
    header_size = struct.unpack_from('<H', package, 2)[0]
    kept = bytearray(package[:header_size])
    pos = header_size
    while pos < len(package):
        chunk_type, _, chunk_size = struct.unpack_from('<HHI', package, pos)
        if chunk_type != LIBRARY_CHUNK:
            kept += package[pos:pos + chunk_size]
        pos += chunk_size
    struct.pack_into('<I', kept, 4, len(kept))
    return kept


def rewrite(table, old, new):
    old_name = old.encode('utf-16-le')
    table = table.replace(old_name + b'\0\0', new.encode('utf-16-le').ljust(len(old_name), b'\0') + b'\0\0')
    header_size = struct.unpack_from('<H', table, 2)[0]
    out = bytearray(table[:header_size])
    pos = header_size
    while pos < len(table):
        chunk_type, _, chunk_size = struct.unpack_from('<HHI', table, pos)
        chunk = table[pos:pos + chunk_size]
        out += drop_library(chunk) if chunk_type == 0x0200 else chunk
        pos += chunk_size
    struct.pack_into('<I', out, 4, len(out))
    return bytes(out)


apk, old, new = sys.argv[1], sys.argv[2], sys.argv[3]
with zipfile.ZipFile(apk) as source:
    entries = [(info, source.read(info)) for info in source.infolist()]
with zipfile.ZipFile(apk, 'w') as target:
    for info, data in entries:
        if info.filename == 'resources.arsc':
            target.writestr(info, rewrite(data, old, new), compress_type=zipfile.ZIP_STORED)
        else:
            target.writestr(info, data, compress_type=info.compress_type)
