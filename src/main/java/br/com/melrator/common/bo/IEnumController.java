package br.com.melrator.common.bo;

/**
 * An enum stored by its short code (rotulo).
 */
public interface IEnumController {

	String getRotulo();

}
