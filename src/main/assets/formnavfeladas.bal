{"variant": {"width": 320, "height": 480},
 "views": [
  {"name": "btnNAVTeszt", "type": "swiftbutton", "parent": "", "left": 20, "top": 30, "width": 280, "height": 50, "text": "NAV kapcsolat teszt"},
  {"name": "btnUjrakuld", "type": "swiftbutton", "parent": "", "left": 20, "top": 90, "width": 280, "height": 50, "text": "Számla újraküldése"},
  {"name": "btnStatusz", "type": "swiftbutton", "parent": "", "left": 20, "top": 150, "width": 280, "height": 50, "text": "Feladás eredménye"},
  {"name": "btnHibas", "type": "swiftbutton", "parent": "", "left": 20, "top": 210, "width": 280, "height": 50, "text": "Nem DONE számlák ellenőrzése"},
  {"name": "btnNAVLog", "type": "swiftbutton", "parent": "", "left": 20, "top": 270, "width": 280, "height": 50, "text": "NAV napló"},
  {"name": "btnVissza", "type": "swiftbutton", "parent": "", "left": 20, "top": 400, "width": 280, "height": 50, "text": "VISSZA"}
 ]}
