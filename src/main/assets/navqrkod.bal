{"variant": {"width": 320, "height": 480},
 "views": [
  {"name": "lblCaption", "type": "Label", "parent": "", "left": 10, "top": 10, "width": 300, "height": 40, "textSize": 16, "textColor": "#FF202020", "gravity": "center"},
  {"name": "lblInfo", "type": "Label", "parent": "", "left": 10, "top": 60, "width": 300, "height": 80, "textSize": 15, "textColor": "#FF202020", "gravity": "center"},
  {"name": "btnUjra", "type": "swiftbutton", "parent": "", "left": 0, "top": 425, "width": 160, "height": 50, "vAnchor": "BOTTOM", "text": "ÚJRA"},
  {"name": "btnVissza", "type": "swiftbutton", "parent": "", "left": 160, "top": 425, "width": 160, "height": 50, "vAnchor": "BOTTOM", "text": "VISSZA"}
 ]}
