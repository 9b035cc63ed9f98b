package ec.gov.sri.dimm.opre.v01.wizards.importar;

import ec.gov.sri.dimm.opre.wizards.FormularioOpreWizardPage01;

/**
 * Page for the informant's RUC of an imported text file; the same page as the new form's.
 */
public class OpreImportarWizardPage01 extends FormularioOpreWizardPage01 {
}
