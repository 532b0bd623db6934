{"variant": {"width": 300, "height": 200},
 "views": [
  {"name": "lblTrnIdCim", "type": "Label", "parent": "", "left": 10, "top": 10, "width": 280, "height": 40,
   "text": "Tranzakció azonosító:", "textSize": 16},
  {"name": "txtManTrnId", "type": "EditText", "parent": "", "left": 10, "top": 60, "width": 280, "height": 50,
   "text": "", "textSize": 18, "singleLine": true, "hint": "pl. 3Y2ABCDEF1234567"}
 ]}
