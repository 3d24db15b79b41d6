#!/usr/bin/env python3
"""Rewrites a class-name prefix in the constant pools of every .class file under a folder.
Usage: rewrite-class-names.py DIR OLD NEW. Class files hold no offsets into the pool, so entries may change length."""
import os, struct, sys

def rewrite(data, old, new):
    out = bytearray(data[:10])
    count = struct.unpack(">H", data[8:10])[0]
    i, pos = 1, 10
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            text = data[pos + 3:pos + 3 + n].replace(old, new)
            out += bytes([1]) + struct.pack(">H", len(text)) + text
            pos += 3 + n
        else:
            size = {7: 3, 8: 3, 16: 3, 19: 3, 20: 3, 15: 4, 5: 9, 6: 9}.get(tag, 5)
            out += data[pos:pos + size]
            pos += size
            if tag in (5, 6):
                i += 1
        i += 1
    return bytes(out) + data[pos:]

root, old, new = sys.argv[1], sys.argv[2].encode(), sys.argv[3].encode()
for folder, _, files in os.walk(root):
    for name in files:
        if name.endswith(".class"):
            path = os.path.join(folder, name)
            with open(path, "rb") as f:
                data = f.read()
            if old in data:
                with open(path, "wb") as f:
                    f.write(rewrite(data, old, new))
