{"variant": {"width": 320, "height": 480},
 "views": [
  {"name": "Label1", "type": "Label", "parent": "", "left": 10, "top": 10, "width": 300, "height": 70, "textSize": 14, "textColor": "#FF202020",
   "text": "A regisztráció a program éles használatához szükséges. Regisztráció nélkül a program demó módban működik."},
  {"name": "btnGetReg", "type": "swiftbutton", "parent": "", "left": 20, "top": 90, "width": 280, "height": 50, "text": "Regisztráció lekérdezése"},
  {"name": "btnSendReg", "type": "swiftbutton", "parent": "", "left": 20, "top": 150, "width": 280, "height": 50, "text": "Regisztrációs kérelem küldése"},
  {"name": "Label3", "type": "Label", "parent": "", "left": 10, "top": 215, "width": 300, "height": 60, "textSize": 12, "textColor": "#FF505050",
   "text": "Nyomtató teszteléséhez tartsa lenyomva ezt a szöveget."},
  {"name": "btnMegse", "type": "swiftbutton", "parent": "", "left": 160, "top": 420, "width": 160, "height": 50, "vAnchor": "BOTTOM", "text": "VISSZA"}
 ]}
