/*
 * Static helpers for BACnet helper code running in a station. One group finds the first service
 * that implements the helper interface and forwards FAL queries to it, falling back to null or 1
 * when no such service exists. Another group classifies control points by comparing the proxy
 * extension's type spec, a "module:TypeName" string, against fixed names. A last group returns the
 * proxy extension's "config" child when that child has the expected config type. Nothing here
 * keeps state.
 */
package com.honeywell.honbacnethelper.util;

import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;
import javax.baja.sys.BLink;
import javax.baja.sys.Flags;
import javax.baja.sys.Slot;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.util.BServiceContainer;

public class BHonBacnetHelperUtil {
	
 	/**
 	 * Slot name, unescaped, of the C-Bus config property that holds the point subtype.
 	 */
 	private static final String POINT_SUBTYPE = "Point Subtype";
    private static final String SLOW_A_I  = "Slow A I";
	private static final String FAST_A_I = "Fast A I";
	/**
	 * Name of the proxy-extension slot that holds a point's config component.
	 */
	private static final String CONFIG = "config";

	private BHonBacnetHelperUtil() {
		
	}
	
	/**
	 * Returns null outside a station or when the station has no services container. When several
	 * services implement the interface, the first child found is used.
	 */
	public static BIHonBacnetHelperInterface getHonBacnetHelperInterface() {
		if (!Sys.isStation()) {
			return null;
		}
		
		{BServiceContainer services = Sys.getStation().getServices();
			if (null == services) {
				return null;
			}
			services.lease();
			services.lease(10);
			BIHonBacnetHelperInterface[] honBacnetHelperInterfaces = services
					.getChildren(BIHonBacnetHelperInterface.class);
			if (null != honBacnetHelperInterfaces && honBacnetHelperInterfaces.length > 0) {
				return honBacnetHelperInterfaces[0];
			}
			return null;
		}
	}
	
	public static Subscriber getFALSubscriber() {
		BIHonBacnetHelperInterface honBacnetHelperInterface = getHonBacnetHelperInterface();
		if (null == honBacnetHelperInterface)
		{
			return null;
		}
		return honBacnetHelperInterface.getFALSubscriber();
	}

	/**
	 * Falls back to 1 when no helper service is installed.
	 */
	public static int getMAXFALSupported() {
		BIHonBacnetHelperInterface honBacnetHelperInterface = getHonBacnetHelperInterface();
		if (null == honBacnetHelperInterface)
		{
			return 1;
		}
		return honBacnetHelperInterface.getMAXFALSupported();
	}
	
	/**
	 * Adds a transient link from the source slot to the target slot and activates it.
	 */
	public static void coversionLinkTo(BComponent source, Slot sourceSlot, BComponent target, Slot targetSlot) {
		// The link is created on the target, which owns it. A null name lets the component name
		// the slot, and TRANSIENT keeps the link from being saved with the station. Activating it
		// starts value propagation at once.
		BLink link = target.makeLink(source, sourceSlot, targetSlot, null);
		target.add((String) null, link, Flags.TRANSIENT);
		link.activate();
	}

	/**
	 * check proxyext type
	 * check if the point is a panelbus point 
	 */
	public static boolean isPanelbusPoint(BControlPoint controlPoint) {
		// True for the generic Panelbus proxy extension or any specific input or output subtype.
		// For example, "clPanelBus:PBSnaponIOBinaryInputProxyExt" fails this first test, then
		// matches through isPanelbusInputPoint and isPanelbusBinaryInputPoint.
		if(controlPoint.getProxyExt().getType().toString().equals("clPanelBus:PanelbusProxyExt")) {
			return true;
		}

		if (isPanelbusInputPoint(controlPoint) || isPanelbusOutputPoint(controlPoint)) {
			return true;
		}
		return false;
	}
	

	public static boolean isPanelbusInputPoint(BControlPoint controlPoint) {
		if(controlPoint.getProxyExt().getType().toString().equals("clPanelBus:PanelbusInputProxyExt")) {
			return true;
		} else if (isPanelbusAnalogInputPoint(controlPoint) || isPanelbusBinaryInputPoint(controlPoint) || isPanelbusCounterInputPoint(controlPoint)) {
			return true;
		} else {
			return false;
		 
	 }
	}
	
	public static boolean isPanelbusAnalogInputPoint(BControlPoint controlPoint) {
		if(controlPoint.getProxyExt().getType().toString().equals("clPanelBus:PanelbusAnalogInputProxyExt")
				|| controlPoint.getProxyExt().getType().toString().equals("clPanelBus:PBSnaponIOAnalogInputProxyExt")) {
			return true;
		}
		return false;
	}

	public static boolean isPanelbusBinaryInputPoint(BControlPoint controlPoint) {
		if(controlPoint.getProxyExt().getType().toString().equals("clPanelBus:PanelbusBinaryInputProxyExt")
				|| controlPoint.getProxyExt().getType().toString().equals("clPanelBus:PBSnaponIOBinaryInputProxyExt")) {
			return true;
		}
		return false;
	}
	
	public static boolean isPanelbusCounterInputPoint(BControlPoint controlPoint) {
		if(controlPoint.getProxyExt().getType().toString().equals("clPanelBus:PanelbusCounterInputProxyExt")
				|| controlPoint.getProxyExt().getType().toString().equals("clPanelBus:PBSnaponIOCounterInputProxyExt")) {
			return true;
		}
		return false;
	}

	public static boolean isPanelbusOutputPoint(BControlPoint controlPoint) {
		if(controlPoint.getProxyExt().getType().toString().equals("clPanelBus:PanelbusOutputProxyExt")) {
			return true;
		}
		
		// The same pattern as for inputs: either the generic output extension or one of the four
		// specific output kinds.
		if(isPanelbusBinaryOutputPoint(controlPoint) || isPanelbusModulatingOutputPoint(controlPoint) ||
				isPanelbusVoltageOutputPoint(controlPoint) || isPanelbusCurrentOutputPoint(controlPoint)) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isPanelbusBinaryOutputPoint(BControlPoint controlPoint) {
		if(controlPoint.getProxyExt().getType().toString().equals("clPanelBus:PanelbusBinaryOutputProxyExt")
				|| controlPoint.getProxyExt().getType().toString().equals("clPanelBus:PBSnaponIOBinaryOutputProxyExt")) {
			return true;
		}
		return false;
	}
	
	public static boolean isPanelbusModulatingOutputPoint(BControlPoint controlPoint) {
		if(controlPoint.getProxyExt().getType().toString().equals("clPanelBus:PanelbusModulatingOutputProxyExt")
				|| controlPoint.getProxyExt().getType().toString().equals("clPanelBus:PBSnaponIOModulatingOutputProxyExt")) {
			return true;
		}
		return false;
	}
	
	public static boolean isPanelbusVoltageOutputPoint(BControlPoint controlPoint) {
		if(controlPoint.getProxyExt().getType().toString().equals("clPanelBus:PanelbusVoltageOutputProxyExt")
				|| controlPoint.getProxyExt().getType().toString().equals("clPanelBus:PBSnaponIOVoltageOutputProxyExt")) {
			return true;
		}
		return false;
	}
	
	public static boolean isPanelbusCurrentOutputPoint(BControlPoint controlPoint) {
		// Only the SnapOn variant exists for current outputs, so there is a single comparison.
		if(controlPoint.getProxyExt().getType().toString().equals("clPanelBus:PBSnaponIOCurrentOutputProxyExt")){
			return true;
		}
		return false;
	}

	/**
	 * check if BComponent is a panelbus analog input config
	 *
	 * @param comp to check
	 * @return true if BComponent is panelbus analog input config component
	 */
	public static boolean isPanelbusAnalogInputConfig(BComponent comp) 
	{
		// Matches the exact type spec, so a subclass of either config type is not accepted.
		return comp.getType().toString().equals("clPanelBus:PanelbusAnalogInputConfig") || comp.getType().toString().equals("clPanelBus:PBSnaponIOAnalogInputConfig");
	}
	
	/**
	 * Check if it is an onboardIO point
	 */
	public static boolean isOnBoardIO(BControlPoint controlPoint) {
		return controlPoint.getProxyExt().getType().toString().equals("clOnboardIO:OnboardIOProxyExt");
	}

	/**
	 * check whether it is onboardIO point config
	 */
	public static boolean isOnboardIoPointConfig(BComponent comp) {
		return comp.getType().toString().equals("clOnboardIO:OnboardIOPointConfig");
	}

	/**
	 * check whether its C-Bus point
	 */
	public static boolean isCBusPoint(BControlPoint controlPoint) {
		return controlPoint.getProxyExt().getType().toString().equals("clCBus:CBusProxyExt");
	}

	/**
	 * Check whether the component is a C-Bus point config
	 */
	public static boolean isCBusPointConfig(BComponent comp) {
		return comp.getType().toString().equals("clCBus:CBusPointConfig");
	}

	/**
	 * To get the panelbus config component
	 */
	public static BComponent getPanelbusPointConfigComponent(BNumericPoint pt) 
	{
		BComponent component = null;
		// Reads the "config" slot of the proxy extension and converts it to a component only to
		// test its type. The result is null when the config is of any other type.
		if(isPanelbusAnalogInputConfig((pt.getProxyExt().get(CONFIG)).asComponent())) 
		{
			 component = (BComponent)pt.getProxyExt().get(CONFIG);
		}
		return component; 
	}

	/**
	 * To get the onboard IO config component
	 */
	public static BComponent getOnboardIOPointConfigComponent(BNumericPoint pt) 
	{
		BComponent component = null;
		if(isOnboardIoPointConfig((pt.getProxyExt().get(CONFIG)).asComponent())) 
		{
			 component = (BComponent)pt.getProxyExt().get(CONFIG);
		}
		return component; 
	}

	/**
	 * To get the C-Bus config component
	 */
	public static BComponent getCBusPointConfigComponent(BNumericPoint pt) 
	{
		BComponent component = null;
		// Returns the config component whenever it is a C-Bus point config, whatever its subtype
		// value; otherwise it returns null.
		if(isCBusPointConfig((pt.getProxyExt().get(CONFIG)).asComponent())) 
		{
			 component = (BComponent)pt.getProxyExt().get(CONFIG);
			 //check if Slow A I / Fast A I is the point subtype
			 String pointSubtype = component.get(SlotPath.escape(POINT_SUBTYPE)).toString();
			 if (pointSubtype != null && (SlotPath.unescape(pointSubtype).equals(SLOW_A_I) || SlotPath.unescape(pointSubtype).equals(FAST_A_I)))
			 {
				 return component;
			 }
		}
		return component; 
	}
		
	
}
