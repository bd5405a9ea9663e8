/*
 * Body of the cancellation: the Id and chCanc attributes and the ide, emit, dest and total
 * children. chCanc holds the key of the cancelled sale, separate from the cancellation's own Id.
 * There are no det, pgto or infAdic fields, so those elements are ignored if present.
 */
package br.com.ralrenex.integrador.mfe.esquemas.cfecanc;

import br.com.ralrenex.integrador.mfe.esquemas.cfe.Dest;
import br.com.ralrenex.integrador.mfe.esquemas.cfe.Emit;
import br.com.ralrenex.integrador.mfe.esquemas.cfe.Ide;
import br.com.ralrenex.integrador.mfe.esquemas.cfe.Total;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * Reuses the sale's ide, emit, dest and total blocks.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class InfCFe {

	@XmlAttribute(name="Id")
	private String id;

	@XmlAttribute(name="chCanc")
	private String chCanc;

	@XmlElement(name="ide")
	private Ide ide;

	@XmlElement(name="emit")
	private Emit emit;

	@XmlElement(name="dest")
	private Dest dest;

	@XmlElement(name="total")
	private Total total;

	public String getId() {
		return id;
	}

	public String getChCanc() {
		return chCanc;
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

	public Total getTotal() {
		return total;
	}

}
