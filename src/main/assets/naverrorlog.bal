{"variant": {"width": 320, "height": 480},
 "views": [
  {"name": "pnlHeader", "type": "Panel", "parent": "", "left": 0, "top": 0, "width": 320, "height": 50, "hAnchor": "BOTH", "tag": "PANEL"},
  {"name": "ComboBox1", "type": "Spinner", "parent": "pnlHeader", "left": 0, "top": 0, "width": 220, "height": 50},
  {"name": "btnSendWeb", "type": "Button", "parent": "pnlHeader", "left": 222, "top": 0, "width": 98, "height": 50,
   "text": "KÜLD", "textSize": 14},
  {"name": "WebView1", "type": "WebView", "parent": "", "left": 0, "top": 52, "width": 320, "height": 376,
   "hAnchor": "BOTH", "vAnchor": "BOTH"},
  {"name": "btnPrint", "type": "swiftbutton", "parent": "", "left": 0, "top": 430, "width": 160, "height": 50, "vAnchor": "BOTTOM",
   "text": "NYOMTAT / KÜLD", "textSize": 16},
  {"name": "btnVissza", "type": "swiftbutton", "parent": "", "left": 160, "top": 430, "width": 160, "height": 50, "vAnchor": "BOTTOM",
   "text": "VISSZA", "textSize": 16}
 ]}
