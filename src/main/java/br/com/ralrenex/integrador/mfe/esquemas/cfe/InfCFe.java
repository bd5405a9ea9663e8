/*
 * Body of the sale CF-e: the Id attribute and the ide, emit, dest, det, total, pgto and infAdic
 * children, all bound by field access. det becomes a list with one Det for each repeated element,
 * in document order. Any single child absent from the XML leaves its getter returning null.
 */
package br.com.ralrenex.integrador.mfe.esquemas.cfe;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class InfCFe {

	@XmlAttribute(name="Id")
	private String id;

	@XmlElement(name="ide")
	private Ide ide;

	@XmlElement(name="emit")
	private Emit emit;

	@XmlElement(name="dest")
	private Dest dest;

	@XmlElement(name="det")
	private List<Det> det;

	@XmlElement(name="total")
	private Total total;

	@XmlElement(name="pgto")
	private Pgto pgto;

	@XmlElement(name="infAdic")
	private InfAdic infAdic;

	public String getId() {
		return id;
	}

	public Ide getIde() {
		return ide;
	}

	public Emit getEmit() {
		return emit;
	}

	public Dest getDest() {
		return dest;
	}

	public List<Det> getDet() {
		return det;
	}

	public Total getTotal() {
		return total;
	}

	public Pgto getPgto() {
		return pgto;
	}

	public InfAdic getInfAdic() {
		return infAdic;
	}

}
