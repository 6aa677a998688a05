package com.honeywell.sylkdevice.compiler.stores;

import com.honeywell.sylkdevice.compiler.BISylkStoreCodec;
import com.honeywell.sylkdevice.configuration.BSylkComponent;
import com.honeywell.sylkdevice.enums.BSylkCustomElementTypeEnum;
import com.honeywell.sylkdevice.util.CustomFacetBuilder;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.util.ByteBuffer;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BVector;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public abstract class BSylkDeviceTableEntry extends BVector implements BISylkStoreCodec
{
	//region Constants
	public static final Type TYPE;
	private static final String[] decodedStrings;
	//endregion

	// non-zero makes the encoding loops stop after their first pass
	public static int flowFlag;

	static
	{
		String[] strings = new String[4];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		decodedStrings = strings;
		TYPE = Sys.loadType(BSylkDeviceTableEntry.class);
	}

	// reverses the XOR applied to the stored string constants
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int k = 0; k < chars.length; k++)
		{
			int mask;
			switch (k % 5)
			{
				case 0:
					mask = 80;
					break;
				case 1:
					mask = 125;
					break;
				case 2:
					mask = 15;
					break;
				case 3:
					mask = 52;
					break;
				default:
					mask = 28;
					break;
			}
			chars[k] = (char) (chars[k] ^ mask);
		}
		return new String(chars).intern();
	}

	@Override
	public Type getType()
	{
		return TYPE;
	}

	//region BSylkDeviceTableEntry

	private Property[] getSortedProperties()
	{
		int flag = flowFlag;
		Property[] props = getFrozenPropertiesArray();
		// sort them into the order of the memory normally used for a struct
		for (int pass = 0; pass < props.length; pass++)
		{
			Arrays.sort(props,
						new PropertyOffsetComparator());
			if (flag != 0)
			{
				break;
			}
		}

		return props;
	}
	//endregion

	//region BISylkStoreCodec Implementations

	@Override
	public int encodeToByteArray(ByteBuffer byteBuffer)
	{
		int flag = flowFlag;
		Property[] props = getSortedProperties();

		// for each property encode it in sequence offset order
		// booleans will be on the same byte if same byte offset defined
		String unescStr="";
		for (int i = 0; i < props.length; i++)
		{
			BFacets deviceStoreFacets = getSlotFacets(props[i]);
			BSylkCustomElementTypeEnum customType =
					BSylkCustomElementTypeEnum.make(deviceStoreFacets.get(
							decodedStrings[1]).toString());

			encode:
			{
				if (customType.equals(BSylkCustomElementTypeEnum.u8) || customType.equals(
						BSylkCustomElementTypeEnum.s8))
				{
					byteBuffer.writeByte(getInt(props[i]));
					if (flag == 0)
					{
						break encode;
					}
				}
				if (customType.equals(BSylkCustomElementTypeEnum.u16) || customType.equals(
						BSylkCustomElementTypeEnum.s16))
				{
					byteBuffer.writeShort(getInt(props[i]));
					if (flag == 0)
					{
						break encode;
					}
				}
				if (customType.equals(BSylkCustomElementTypeEnum.u32) || customType.equals(
						BSylkCustomElementTypeEnum.s32))
				{
					byteBuffer.writeInt(getInt(props[i]));
					if (flag == 0)
					{
						break encode;
					}
				}
				if (customType.equals(BSylkCustomElementTypeEnum.f32) || customType.equals(
						BSylkCustomElementTypeEnum.s32))
				{
					byteBuffer.writeFloat(getFloat(props[i]));
					if (flag == 0)
					{
						break encode;
					}
				}
				if (customType.equals(BSylkCustomElementTypeEnum.u32))
				{
					byteBuffer.writeInt(getInt(props[i]));
					if (flag == 0)
					{
						break encode;
					}
				}
				if (customType.equals(BSylkCustomElementTypeEnum.bb) || customType.equals(
						BSylkCustomElementTypeEnum.eb)
				        || customType.equals(BSylkCustomElementTypeEnum.ub))
				{
					i = encodeBitFields(props, i, byteBuffer);
					// rewind i because it will smack into the next one in a loop
					// however if it is the last property then it will stay in the for loop
					// and terminate on the end of length instead
					if (flag == 0)
					{
						break encode;
					}
				}
				if (customType.equals(BSylkCustomElementTypeEnum.st))
				{
					int len = CustomFacetBuilder.getLength(deviceStoreFacets);
					StringBuilder sb = new StringBuilder(len);
					sb.append(getString(props[i]));
					unescStr = SlotPath.unescape(sb.toString());
					byte[] strbuf = unescStr.
							getBytes(Charset.forName(decodedStrings[2]));
					byte[] fixedbuf = new byte[len];
					System.arraycopy(strbuf, 0,
					                 fixedbuf, 0,
					                 Math.min(len, strbuf.length));

					if (strbuf.length < len)
					{
						for (int padding = strbuf.length; padding < len; padding++)
						{
							fixedbuf[padding] = 0;
							if (flag != 0)
							{
								break;
							}
						}
					}
					byteBuffer.write(fixedbuf);
				}
			}
			if (flag != 0)
			{
				break;
			}
		}

		return 0;
	}

	private int encodeBitFields(Property[] props, int p, ByteBuffer byteBuffer)
	{
		// format for bit field will be
		// 1. just a size in bits and an offset in bytes
		// 2. the byte offset is used to decide a grouping

		// the grouping ends when the next offset value is different to the current one
		// grouped values are all written to the same byte

		// no validation is done here that a group fills exactly 8 bits
		int flag = flowFlag;
		byte packedByte = 0;
		boolean done = false;

		do
		{
			byte byteVal;
			BFacets deviceStoreFacets = getSlotFacets(props[p]);
			BSylkCustomElementTypeEnum customType =
					BSylkCustomElementTypeEnum.make(deviceStoreFacets.get(
							decodedStrings[3]).toString());
			int offset = CustomFacetBuilder.getByteOffset(deviceStoreFacets);
			int bitOffset = CustomFacetBuilder.getBitOffset(deviceStoreFacets);

			// get the value up to the size of the byte
			valueRead:
			{
				if (customType.equals(BSylkCustomElementTypeEnum.eb))
				{
					byteVal = (byte) ((BEnum) get(props[p])).getOrdinal();
					if (flag == 0)
					{
						break valueRead;
					}
				}
				if (customType.equals(BSylkCustomElementTypeEnum.bb))
				{
					byteVal = (byte)(getBoolean(props[p])?1:0);
					if (flag != 0)
					{
						byteVal = (byte) getInt(props[p]);
					}
				}
				else
				{
					byteVal = (byte) getInt(props[p]);
				}
			}

			// length of the bit field
			int fieldLength = CustomFacetBuilder.getLength(deviceStoreFacets);

			// shift to bit position if not big endian
			if (!isStructureInBigEndian())
			{
				byteVal <<= (8 - fieldLength - bitOffset);
				if (flag != 0)
				{
					byteVal <<= bitOffset;
				}
			}
			else
			{
				// just align it where you put it
				byteVal <<= bitOffset;
			}

			packedByte |= byteVal;

			p++;
			if (p >= props.length)
			{
				byteBuffer.writeByte(packedByte);
				p--;
				done = true;
			}

			if (CustomFacetBuilder.getByteOffset(
					getSlotFacets(props[p])) != offset)
			{
				// write the packed byte and reset the detector
				byteBuffer.writeByte(packedByte);
				done = true;
				p--;                                    	// decrement back to previous property
			}
		}
		while (!done && flag == 0);

		return p;
	}

	public int getSize()
	{
		int flag = flowFlag;
		Property[] props = getSortedProperties();
		BFacets fac =
				getSlotFacets(props[props.length - 1]);
		int size = 0;
		BSylkCustomElementTypeEnum customType =
				BSylkCustomElementTypeEnum.make(fac.get(
						decodedStrings[0]).toString());

		// the size runs to the end of the last property in offset order
		if (customType.equals(BSylkCustomElementTypeEnum.u8) || customType.equals(
				BSylkCustomElementTypeEnum.s8))
		{
			size = CustomFacetBuilder.getByteOffset(fac) + 1;
			if (flag == 0)
			{
				return size;
			}
			// inverting a boolean flag in BSylkComponent
			BSylkComponent.flowSwitch = ! BSylkComponent.flowSwitch;
		}
		if (customType.equals(BSylkCustomElementTypeEnum.u16) || customType.equals(
				BSylkCustomElementTypeEnum.s16))
		{
			size = CustomFacetBuilder.getByteOffset(fac) + 2;
			if (flag == 0)
			{
				return size;
			}
		}
		if (customType.equals(BSylkCustomElementTypeEnum.f32) || customType.equals(
				BSylkCustomElementTypeEnum.s32)
		        || customType.equals(
				BSylkCustomElementTypeEnum.u32))
		{
			size = CustomFacetBuilder.getByteOffset(fac) + 4;
			if (flag == 0)
			{
				return size;
			}
		}
		if (customType.equals(BSylkCustomElementTypeEnum.bb) || customType.equals(
				BSylkCustomElementTypeEnum.eb)
		        || customType.equals(
				BSylkCustomElementTypeEnum.ub))
		{
			size = CustomFacetBuilder.getByteOffset(fac) + 1;
			if (flag == 0)
			{
				return size;
			}
		}
		if (customType.equals(BSylkCustomElementTypeEnum.st))
		{
			size = CustomFacetBuilder.getByteOffset(fac) + CustomFacetBuilder.getLength(fac);
		}
		return size;
	}

	/**
	 * When encoding booleans and bitfields is structure packed big endian style?
	 */
	public abstract boolean isStructureInBigEndian();
	//endregion
}
