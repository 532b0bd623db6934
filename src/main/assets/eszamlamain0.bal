{"variant": {"width": 320, "height": 480},
 "views": [
  {"name": "pnlHead", "type": "Panel", "parent": "", "left": 0, "top": 0, "width": 320, "height": 470, "hAnchor": "BOTH"},
  {"name": "btnPartner", "type": "swiftbutton", "parent": "pnlHead", "left": 5, "top": 5, "width": 310, "height": 45, "text": "VEVŐ KIVÁLASZTÁSA"},
  {"name": "lblPartner", "type": "Label", "parent": "pnlHead", "left": 5, "top": 52, "width": 310, "height": 25, "textSize": 16, "textColor": "#FF000000"},
  {"name": "lblPartnercim", "type": "Label", "parent": "pnlHead", "left": 5, "top": 77, "width": 310, "height": 22, "textSize": 13, "textColor": "#FF404040"},
  {"name": "btnSzamlaz", "type": "swiftbutton", "parent": "pnlHead", "left": 5, "top": 102, "width": 310, "height": 45, "text": "TÉTELEK"},
  {"name": "Label2", "type": "Label", "parent": "pnlHead", "left": 5, "top": 150, "width": 310, "height": 25, "textSize": 14, "textColor": "#FF000000"},
  {"name": "lblKeltdat", "type": "Label", "parent": "pnlHead", "left": 5, "top": 178, "width": 200, "height": 28, "textSize": 14, "textColor": "#FF000000"},
  {"name": "lblFizdat", "type": "Label", "parent": "pnlHead", "left": 210, "top": 178, "width": 105, "height": 28, "text": "DÁTUMOK", "textSize": 14, "textColor": "#FF0000A0", "gravity": "center"},
  {"name": "cmbFizmod", "type": "Spinner", "parent": "pnlHead", "left": 5, "top": 210, "width": 310, "height": 40},
  {"name": "edtKedvsz", "type": "EditText", "parent": "pnlHead", "left": 5, "top": 255, "width": 200, "height": 45, "hint": "Kedvezmény %", "inputType": "DECIMAL_NUMBERS", "singleLine": true},
  {"name": "btnKedvset", "type": "swiftbutton", "parent": "pnlHead", "left": 210, "top": 255, "width": 105, "height": 45, "text": "OK"},
  {"name": "edtMegjegyzes", "type": "EditText", "parent": "pnlHead", "left": 5, "top": 305, "width": 310, "height": 60, "hint": "Megjegyzés"},
  {"name": "lblOnetto", "type": "Label", "parent": "pnlHead", "left": 5, "top": 370, "width": 310, "height": 25, "textSize": 14, "textColor": "#FF000000"},
  {"name": "lblOafa", "type": "Label", "parent": "pnlHead", "left": 5, "top": 395, "width": 310, "height": 25, "textSize": 14, "textColor": "#FF000000"},
  {"name": "lblObrutto", "type": "Label", "parent": "pnlHead", "left": 5, "top": 420, "width": 310, "height": 25, "textSize": 16, "textColor": "#FF000000"}
 ]}
