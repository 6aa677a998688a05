/* Stand-in for the station framework's host API (com.tridium): written from this project's callers, called members only. */
package com.tridium.bacnet.asn;

/** A value that writes itself as BACnet ASN.1 (elements of arrays and lists). */
public interface AsnEncodable
{
  void writeAsn(AsnOutputStream out);
}
