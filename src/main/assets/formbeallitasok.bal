{"variant": {"width": 320, "height": 480},
 "views": [
  {"name": "btnCegadat", "type": "swiftbutton", "parent": "", "left": 20, "top": 20, "width": 280, "height": 50, "text": "Cégadatok"},
  {"name": "btnRegisztracio", "type": "swiftbutton", "parent": "", "left": 20, "top": 78, "width": 280, "height": 50, "text": "Regisztráció"},
  {"name": "btnSzinbeall", "type": "swiftbutton", "parent": "", "left": 20, "top": 136, "width": 280, "height": 50, "text": "Színek"},
  {"name": "btnDBMent", "type": "swiftbutton", "parent": "", "left": 20, "top": 194, "width": 280, "height": 50, "text": "Adatbázis mentés"},
  {"name": "btnProgFriss", "type": "swiftbutton", "parent": "", "left": 20, "top": 252, "width": 280, "height": 50, "text": "Programfrissítés"},
  {"name": "btnHelp", "type": "swiftbutton", "parent": "", "left": 20, "top": 310, "width": 280, "height": 50, "text": "Kézikönyv"},
  {"name": "btnVissza", "type": "swiftbutton", "parent": "", "left": 160, "top": 420, "width": 160, "height": 50, "vAnchor": "BOTTOM", "text": "VISSZA"}
 ]}
