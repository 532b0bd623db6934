{"variant": {"width": 320, "height": 480},
 "views": [
  {"name": "btnNAVTeszt", "type": "swiftbutton", "parent": "", "left": 20, "top": 40, "width": 280, "height": 50, "text": "NAV kapcsolat teszt"},
  {"name": "btnHibas", "type": "swiftbutton", "parent": "", "left": 20, "top": 100, "width": 280, "height": 50, "text": "Nem DONE számlák ellenőrzése"},
  {"name": "btnNAVLog", "type": "swiftbutton", "parent": "", "left": 20, "top": 160, "width": 280, "height": 50, "text": "NAV napló"},
  {"name": "btnVissza", "type": "swiftbutton", "parent": "", "left": 20, "top": 400, "width": 280, "height": 50, "text": "VISSZA"}
 ]}
