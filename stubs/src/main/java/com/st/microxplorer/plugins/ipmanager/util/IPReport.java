// Stand-in for the host's IP report writer: the set modes and a table of parameter values.
package com.st.microxplorer.plugins.ipmanager.util;

import com.lowagie.text.Chapter;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;

public class IPReport {
	private final Chapter chapter;
	private final IP ip;
	private final ParamManager model;
	private boolean write2LModes;

	public IPReport(Chapter chapter, IP ip, ParamManager model) {
		this.chapter = chapter;
		this.ip = ip;
		this.model = model;
	}

	/** Writes each mode after its parent mode's name. */
	public void setWrite2LModes(boolean write2LModes) {
		this.write2LModes = write2LModes;
	}

	public void getIPReport() {
		for (Mode mode : ip.getModesSet()) {
			Mode parent = mode.getParentMode();
			chapter.add(new Paragraph(write2LModes && parent != null ? parent.getName() + ": " + mode.getName()
					: mode.getName()));
		}
		PdfPTable table = new PdfPTable(2);
		table.setSpacingBefore(10);
		table.addCell("Name");
		table.addCell("Value");
		for (Parameter param : model.getParameters()) {
			table.addCell(param.getName());
			table.addCell(param.getCurrentValueString());
		}
		chapter.add(table);
	}
}
