{"variant": {"width": 320, "height": 240},
 "views": [
  {"name": "lblTizedesCap", "type": "Label", "parent": "", "left": 10, "top": 10, "width": 300, "height": 20, "text": "Tizedesjegyek száma", "textSize": 13, "textColor": "#FFFFFFFF"},
  {"name": "edtMaszkTizedes", "type": "EditText", "parent": "", "left": 10, "top": 30, "width": 300, "height": 44, "inputType": "NUMBERS", "color": "#FFFFFFFF"},
  {"name": "lblHosszCap", "type": "Label", "parent": "", "left": 10, "top": 84, "width": 300, "height": 20, "text": "Mennyiség hossza a vonalkódban", "textSize": 13, "textColor": "#FFFFFFFF"},
  {"name": "edtMaszkHossz", "type": "EditText", "parent": "", "left": 10, "top": 104, "width": 300, "height": 44, "inputType": "NUMBERS", "color": "#FFFFFFFF"}
 ]}
