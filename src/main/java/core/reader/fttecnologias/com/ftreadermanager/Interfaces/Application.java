package core.reader.fttecnologias.com.ftreadermanager.Interfaces;

import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;

import java.io.PrintWriter;

/**
 * Interface type for building different application types (including emvApplication) to be contained in aid's card.
 *
 */
public interface Application {

	/**
	 * Returns the aid that belong to this application.
	 *
	 * @return	the ISO aid.
	 */
	AID getAID();

	/**
	 * Prints in text format this application.
	 *
	 * @param writer
	 *	The writer to print to.
	 * @param indent
	 *	Indentation value
	 */
	void dump(PrintWriter writer, int indent);

}
