{"variant": {"width": 320, "height": 480},
 "views": [
  {"name": "lblTitle", "type": "Label", "parent": "", "left": 0, "top": 0, "width": 320, "height": 40,
   "text": "", "textSize": 16, "textColor": "#FF202020", "gravity": "center"},
  {"name": "btnSzamlaz", "type": "swiftbutton", "parent": "", "left": 20, "top": 60, "width": 280, "height": 50, "text": "Számlázás"},
  {"name": "btnLekerdez", "type": "swiftbutton", "parent": "", "left": 20, "top": 120, "width": 280, "height": 50, "text": "Lekérdezés"},
  {"name": "btnTorzsek", "type": "swiftbutton", "parent": "", "left": 20, "top": 180, "width": 280, "height": 50, "text": "Törzsek"},
  {"name": "btnNAVTest", "type": "swiftbutton", "parent": "", "left": 20, "top": 240, "width": 280, "height": 50, "text": "NAV"},
  {"name": "btnCegvaltas", "type": "swiftbutton", "parent": "", "left": 20, "top": 300, "width": 280, "height": 50, "text": "Cégváltás"},
  {"name": "btnRendeles", "type": "swiftbutton", "parent": "", "left": 20, "top": 360, "width": 280, "height": 50, "text": "Rendelés"}
 ]}
