{"variant": {"width": 320, "height": 480},
 "views": [
  {"name": "Label1", "type": "Label", "parent": "", "left": 10, "top": 10, "width": 300, "height": 24, "textSize": 14, "textColor": "#FF202020", "text": "Fizetési időszak:"},
  {"name": "spnFizIdoszak", "type": "Spinner", "parent": "", "left": 10, "top": 36, "width": 300, "height": 44},
  {"name": "WebView1", "type": "WebView", "parent": "", "left": 10, "top": 86, "width": 300, "height": 260},
  {"name": "bntCard", "type": "Button", "parent": "", "left": 10, "top": 355, "width": 300, "height": 50, "text": "Fizetés kártyával"},
  {"name": "btnSendReg", "type": "swiftbutton", "parent": "", "left": 0, "top": 420, "width": 160, "height": 50, "vAnchor": "BOTTOM", "text": "KÜLDÉS"},
  {"name": "btnMegse", "type": "swiftbutton", "parent": "", "left": 160, "top": 420, "width": 160, "height": 50, "vAnchor": "BOTTOM", "text": "VISSZA"}
 ]}
