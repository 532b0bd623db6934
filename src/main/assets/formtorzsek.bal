{"variant": {"width": 320, "height": 480},
 "views": [
  {"name": "btnPartnerek", "type": "swiftbutton", "parent": "", "left": 20, "top": 20, "width": 280, "height": 50, "text": "Partnerek"},
  {"name": "btnTermekek", "type": "swiftbutton", "parent": "", "left": 20, "top": 80, "width": 280, "height": 50, "text": "Termékek"},
  {"name": "btnCegadatok", "type": "swiftbutton", "parent": "", "left": 20, "top": 140, "width": 280, "height": 50, "text": "Cégadatok"},
  {"name": "btnBeallitasok", "type": "swiftbutton", "parent": "", "left": 20, "top": 200, "width": 280, "height": 50, "text": "Beállítások"},
  {"name": "btnAdatfriss", "type": "swiftbutton", "parent": "", "left": 20, "top": 260, "width": 280, "height": 50, "text": "PC adatfrissítés"},
  {"name": "btnVissza", "type": "swiftbutton", "parent": "", "left": 160, "top": 420, "width": 160, "height": 50, "vAnchor": "BOTTOM", "text": "VISSZA"}
 ]}
