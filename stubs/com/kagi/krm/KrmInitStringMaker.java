// Stand-in for Kagi's registration module (com.kagi.krm), a billing service that can't be had
// here. Only the members that Card_licbuy calls: it gathers the product's settings into one
// string of key=value lines.
package com.kagi.krm;

public class KrmInitStringMaker
{
  StringBuffer buf = new StringBuffer();

  void put(String key, String val) { buf.append(key).append('=').append(val).append('\n'); }

  public void setVendorID(String id) { put("VendorID", id); }
  public void setSupplierSKU(String sku) { put("SupplierSKU", sku); }
  public void setProductDbName(String name) { put("ProductDbName", name); }
  public void addProductDisplayName(String lang, String name) { put("ProductDisplayName." + lang, name); }
  public void addPrice(String currency, String price) { put("Price." + currency, price); }

  public String getInitString() throws KrmException
  {
    if (buf.length() == 0)
      throw new KrmException("empty init string");
    return buf.toString();
  }
}
